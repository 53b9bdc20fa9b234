/*
 * A Parcelable deduction item; name, amount and checked go through the parcel in that order, with
 * checked written as 1 or 0.
 */
package com.lf.wf.optimization.ui.tax

import android.os.Parcel
import android.os.Parcelable

/**
 * One special additional deduction with its monthly amount and whether it is chosen.
 */
class DSSpecialItem(val name: String, val amount: Int, var checked: Boolean = false) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(amount)
        dest.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DSSpecialItem> {
        /**
         * Must read in the same order writeToParcel wrote. Any value other than 1 reads as
         * unchecked.
         */
        override fun createFromParcel(source: Parcel): DSSpecialItem =
            DSSpecialItem(source.readString()!!, source.readInt(), source.readInt() == 1)

        override fun newArray(size: Int): Array<DSSpecialItem?> = arrayOfNulls(size)
    }
}
