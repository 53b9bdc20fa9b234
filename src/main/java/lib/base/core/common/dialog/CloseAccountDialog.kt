package lib.base.core.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.lf.wf.optimization.R

/**
 * Closing the account takes two steps: type 0 warns, type 1 asks for the final confirmation.
 */
class CloseAccountDialog(activity: Activity, type: Int) : Dialog(activity, R.style.DialogStyle) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_title).text = if (type == 0) "注销账号" else "确认注销"
        findViewById<TextView>(R.id.tv_content).text =
            if (type == 0) "注销后，您在本应用中的数据将被清除且无法恢复。" else "确定要注销账号吗？此操作不可撤回。"
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    fun setConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }
}
