package dslib.base.common.core.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.lf.wf.optimization.R

/** Asks before leaving the connected Wi-Fi; confirm hands on to the listener. */
class DisconnectDialog(activity: Activity) : Dialog(activity, 2131755252) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_ds)
        findViewById<TextView>(R.id.tv_message).text = "确定断开当前WiFi连接吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }
}
