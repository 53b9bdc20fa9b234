/*
 * Shows the given text in a dialog. The confirm button puts the text on the clipboard as plain
 * text labelled "number", shows a short toast and closes the dialog.
 */
package app.core.lib.base.calc.tools

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import app.core.lib.base.util.ToastUtil
import com.lf.wf.optimization.R

/** Shows a number and copies it to the clipboard. */
class CopyNumberDialog(activity: Activity, text: String) : Dialog(activity, R.style.DialogStyle) {
    init {
        setContentView(R.layout.dialog_calc_copy)
        findViewById<TextView>(R.id.tv_copy_number).text = text
        findViewById<View>(R.id.tv_copy_confirm).setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the text exactly as shown, so any grouping commas go with it.
            clipboard.setPrimaryClip(ClipData.newPlainText("number", text))
            ToastUtil.show("已复制")
            dismiss()
        }
    }
}
