/*
 * Fixes the disconnect question and routes confirmation to an OnConfirmListener; without one,
 * confirming only closes the dialog.
 */
package dslib.base.common.core.dialog

import android.app.Activity
import common.ui.base.core.dialog.ConfirmDialog

/** Asks before leaving the connected Wi-Fi; confirm hands on to the listener. */
class DisconnectDialog(activity: Activity) : ConfirmDialog(activity, "确定断开当前WiFi连接吗？") {
    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirm = listener::onConfirm
    }
}
