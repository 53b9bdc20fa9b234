/*
 * Stand-in for a newbie-guide overlay library (no registry serves it): one step of a guide, a layout
 * whose given views move on to the next step.
 */
package app.guide.lib.base.support

import android.view.View
import app.guide.lib.base.engine.GuideController

class GuideStep private constructor() {
    var layout = 0
        private set
    var nextIds = IntArray(0)
        private set
    var fade = true
        private set
    var onBind: ((View?, GuideController?) -> Unit)? = null
        private set

    fun setLayoutId(layoutId: Int, vararg ids: Int) = apply {
        layout = layoutId
        nextIds = ids
    }

    fun setAnimated(animated: Boolean) = apply { fade = animated }

    /** Called with each shown page, to fill its views. */
    fun setBinder(binder: (View?, GuideController?) -> Unit) = apply { onBind = binder }

    companion object {
        fun newInstance() = GuideStep()
    }
}
