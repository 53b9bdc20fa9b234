/*
 * Lets a subclass give just a layout, an optional header and footer, and setup code, while
 * onCreate builds the column and then sizes and docks the window.
 */
package com.tool.wifi.core.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lf.wf.optimization.R

/**
 * Dialog docked to the bottom of the screen, full width, getHeightRatio() of the screen height.
 * The content is the optional header, the layout of getLayoutId() and the optional footer; initView
 * runs once the content view is set.
 */
abstract class BaseBottomDialog(activity: Activity) : Dialog(activity, R.style.DialogStyle) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun getHeaderView(): View? = null

    open fun getFooterView(): View? = null

    open fun getHeightRatio(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            getHeaderView()?.let { addView(it) }
            // Height 0 with weight 1 makes the main layout fill whatever height the header and
            // footer leave.
            addView(View.inflate(context, getLayoutId(), null), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            getFooterView()?.let { addView(it) }
        })
        window?.setGravity(Gravity.BOTTOM)
        // Sized after setContentView; with a 2000 px tall screen and the default ratio 0.5 the
        // window is 1000 px tall.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (context.resources.displayMetrics.heightPixels * getHeightRatio()).toInt()
        )
        // Runs last, so subclasses can find their views and the window already has its final size.
        initView()
    }
}
