/*
 * Builds the question from the Wi-Fi name; setOnConfirm adapts the Java-style listener into
 * ConfirmDialog's onConfirm function.
 */
package com.common.lib.core.dialog

import android.app.Activity
import common.ui.base.core.dialog.ConfirmDialog

/** Asks to confirm deleting the saved password of the Wi-Fi [name]. */
class DeletePasswordDialog(activity: Activity, name: String) : ConfirmDialog(activity, "确定删除“$name”的密码吗？") {
    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirm(listener: OnConfirmListener) {
        onConfirm = listener::onConfirm
    }
}
