/*
 * Shows a bottom-anchored dialog that the back key and outside taps cannot close, so the user must
 * pick a button. Each button dismisses the dialog before calling its listener method.
 */
package com.lf.wf.optimization.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import com.lf.wf.optimization.R

/**
 * Offers a video before a feature: the button starts it (onClick), closing skips it (onClose).
 */
class BottomDialog(activity: Activity) : Dialog(activity, R.style.DialogStyle) {
    abstract class DialogListener {
        abstract fun onClose()
        abstract fun onClick()
    }

    /**
     * Unset until setListener is called; a button pressed before then only closes the dialog.
     */
    private var listener: DialogListener? = null

    init {
        setContentView(R.layout.dialog_bottom)
        window?.setGravity(Gravity.BOTTOM)
        setCancelable(false)
        findViewById<View>(R.id.tv_watch).setOnClickListener {
            dismiss()
            listener?.onClick()
        }
        findViewById<View>(R.id.tv_close).setOnClickListener {
            dismiss()
            listener?.onClose()
        }
    }

    fun setListener(listener: DialogListener) {
        this.listener = listener
    }
}
