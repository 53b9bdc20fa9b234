/*
 * Stand-in for a newbie-guide overlay library (no registry serves it): only the members the app
 * calls. A guide is a list of steps, each a layout shown over the activity's content.
 */
package app.guide.lib.base

import androidx.fragment.app.Fragment
import app.guide.lib.base.engine.GuideController
import app.guide.lib.base.listener.GuideListener
import app.guide.lib.base.listener.PageListener
import app.guide.lib.base.support.GuideStep

object GuideHelper {
    fun get(fragment: Fragment) = Builder(fragment)

    class Builder(private val fragment: Fragment) {
        private var label: String? = null
        private var outsideCancels = false
        private var guideListener: GuideListener? = null
        private var pageListener: PageListener? = null
        private val steps = ArrayList<GuideStep>()

        /** A guide with a tag shows once at a time. */
        fun setTag(tag: String) = apply { label = tag }

        /** Cancelable: a tap beside the step's buttons removes the guide. */
        fun setCancelable(cancelable: Boolean) = apply { outsideCancels = cancelable }
        fun setOnShow(listener: GuideListener) = apply { guideListener = listener }
        fun setOnPageChange(listener: PageListener) = apply { pageListener = listener }
        fun addGuide(step: GuideStep) = apply { steps.add(step) }

        fun start() {
            GuideController(fragment.requireActivity(), label, outsideCancels, steps, guideListener, pageListener).show()
        }
    }
}
