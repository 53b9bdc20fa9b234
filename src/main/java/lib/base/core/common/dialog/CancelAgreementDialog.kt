/*
 * Builds a titled two-button confirmation from dialog_confirm, defaulting to the revoke texts,
 * which subclasses replace through the title and content arguments.
 */
package lib.base.core.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.lf.wf.optimization.R

/**
 * Asks to confirm revoking the agreements; confirming hands over to the listener. CloseAccountDialog
 * asks the same way in its own words.
 */
open class CancelAgreementDialog(
    activity: Activity,
    title: String = "撤销隐私协议",
    content: String = "撤销后将清除您的授权并退出应用，下次启动时需重新同意协议。"
) : Dialog(activity, R.style.DialogStyle) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Null until setConfirmListener is called; until then confirming only closes the dialog.
     */
    private var listener: OnConfirmListener? = null

    /**
     * Set up in init rather than onCreate, so the views are filled as soon as the dialog is
     * constructed.
     */
    init {
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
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
