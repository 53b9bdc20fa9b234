/*
 * Shows the angle-key explanation in a DialogStyle dialog. The layout is set first so that the OK
 * button can be found and made to dismiss the dialog.
 */
package app.core.lib.base.calc.tools

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.lf.wf.optimization.R

/** Explains the degree / radian key. */
class AngleTipDialog(activity: Activity) : Dialog(activity, R.style.DialogStyle) {
    init {
        setContentView(R.layout.dialog_angle_tip)
        findViewById<View>(R.id.tv_angle_tip_ok).setOnClickListener { dismiss() }
    }
}
