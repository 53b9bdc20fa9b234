/*
 * Stand-in for a newbie-guide overlay library (no registry serves it): shows the steps of a guide,
 * one at a time, in a dimmed layer over the activity's content.
 */
package app.guide.lib.base.engine

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import app.guide.lib.base.listener.GuideListener
import app.guide.lib.base.listener.PageListener
import app.guide.lib.base.support.GuideStep

class GuideController(
    activity: Activity,
    private val label: String?,
    cancelable: Boolean,
    private val steps: List<GuideStep>,
    private val guideListener: GuideListener?,
    private val pageListener: PageListener?
) {
    private val content = activity.findViewById<ViewGroup>(android.R.id.content)
    private val layer = FrameLayout(activity)
    private var index = -1

    init {
        layer.tag = label
        layer.setBackgroundColor(Color.argb(0xB0, 0, 0, 0))
        layer.setOnClickListener { if (cancelable) dismiss() }
    }

    fun show() {
        if (label != null && content.findViewWithTag<View>(label) != null) return
        content.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        guideListener?.onShow(this)
        next()
    }

    private fun next() {
        if (++index >= steps.size) return dismiss()
        val step = steps[index]
        layer.removeAllViews()
        val page = LayoutInflater.from(layer.context).inflate(step.layout, layer, false)
        layer.addView(page)
        step.nextIds.forEach { page.findViewById<View>(it).setOnClickListener { next() } }
        if (step.fade) page.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 300 })
        step.onBind?.invoke(page, this)
        pageListener?.onPage(index)
    }

    fun dismiss() {
        if (layer.parent == null) return
        content.removeView(layer)
        guideListener?.onHide(this)
    }
}
