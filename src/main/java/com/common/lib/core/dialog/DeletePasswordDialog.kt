package com.common.lib.core.dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * Asks to confirm deleting the saved password of the Wi-Fi [name].
 */
class DeletePasswordDialog(activity: Activity, name: String) : AlertDialog(activity) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    init {
        setMessage("确定删除“$name”的密码吗？")
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setButton(BUTTON_POSITIVE, "删除") { _, _ -> listener?.onConfirm() }
    }

    fun setOnConfirm(listener: OnConfirmListener) {
        this.listener = listener
    }
}
