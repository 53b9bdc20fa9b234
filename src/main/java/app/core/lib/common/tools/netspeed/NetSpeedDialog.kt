/*
 * Shows a non-cancelable dialog with cancel and confirm buttons, and places a native ad into its
 * container view. onCreate sets the layout and caches the activity's display metrics.
 * onAttachedToWindow then reads those metrics to size the window, and Dialog runs onCreate before
 * attaching, so this order must hold. Confirm runs the optional callback before it dismisses the
 * dialog.
 */
package app.core.lib.common.tools.netspeed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.showNativeAd

//弹窗
class NetSpeedDialog :Dialog {

    private  var ratio = 1f
    private var width = 0
    var callback: Action? = null

    private var activity: Activity? = null
    private var displayMetrics: DisplayMetrics? = null


    constructor(activity: Activity,) : super(activity, R.style.DialogFullScreen) {
        this.activity = activity
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        val layoutParams = window!!.attributes
        ratio = 0.9f
        // With ratio fixed at 0.9, a 1080-pixel-wide screen gives a 972-pixel window;
        // displayMetrics must already be set, or the !! throws.
        width = if (ratio == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (displayMetrics!!.widthPixels * ratio).toInt()
        layoutParams.width = width
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_net_speed_dialog_layout)
        // Neither the back key nor an outside tap closes the dialog, so the two buttons are the
        // only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER //设置dialog 在布局中的位置
        //去背景
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val resources = activity!!.resources
        displayMetrics = resources.displayMetrics

        initViews()
    }

    fun initViews() {
      // 取消事件
        findViewById<View>(R.id.bt_cancel).setOnClickListener(ClickListener())
        // 确认事件
        findViewById<View>(R.id.bt_confirm).setOnClickListener(ClickListener())
        val rootView = findViewById<View>(R.id.fl_a_container) as ViewGroup
        activity?.showNativeAd(rootView,1)
    }
    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.bt_cancel -> dismiss()
                R.id.bt_confirm -> {
                    // With no callback set, confirm simply dismisses, the same as cancel.
                    if((callback!=null)){
                        callback!!.onConfirm()
                    }
                    dismiss()
                }
            }
        }
    }

    interface Action {
        fun onConfirm()
    }


}
