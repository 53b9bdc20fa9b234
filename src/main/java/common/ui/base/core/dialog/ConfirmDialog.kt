/*
 * Shows a message with two buttons from dialog_confirm_ds; subclasses set onConfirm, and by
 * default confirming only closes the dialog.
 */
package common.ui.base.core.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.lf.wf.optimization.R

/** A message with 取消 and 确定; 确定 closes the dialog and runs [onConfirm]. */
open class ConfirmDialog(activity: Activity, private val message: String) : Dialog(activity, R.style.DialogStyle) {
    /**
     * Read at click time, so a subclass may set it before or after the dialog is shown.
     */
    protected var onConfirm: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_ds)
        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            onConfirm()
        }
    }
}
