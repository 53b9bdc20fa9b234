/*
 * Carries one network's details between components as a Parcel; the Parcel constructor must read
 * the fields in exactly the order and types that writeToParcel writes them.
 */
package com.lf.wf.optimization.wificore

import android.os.Parcel
import android.os.Parcelable

/** One scanned Wi-Fi network: name, signal in % (0..100), encryption, connected flag, password. */
class DSWfInfo() : Parcelable {
    var ssid: String? = null
    /**
     * Signal percent; signalLevel gives 1 for 0–24, 2 for 25–49, 3 for 50–74 and 4 from 75 on,
     * with 100 reaching 4 only through the cap.
     */
    var level: Int = 0
    var security: String? = null
    var connected: Boolean = false
    var password: String? = null

    /** The signal in four steps, 1..4. */
    val signalLevel: Int
        get() = minOf(level / 25 + 1, 4)

    constructor(parcel: Parcel) : this() {
        ssid = parcel.readString()
        level = parcel.readInt()
        security = parcel.readString()
        // connected travels as an int: writeToParcel writes 1 for true and 0 for false.
        connected = parcel.readInt() == 1
        password = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeInt(level)
        parcel.writeString(security)
        parcel.writeInt(if (connected) 1 else 0)
        parcel.writeString(password)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DSWfInfo> {
            override fun createFromParcel(parcel: Parcel) = DSWfInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DSWfInfo>(size)
        }
    }
}
