/* Stand-in for a newbie-guide overlay library (no registry serves it): shown / removed callbacks. */
package app.guide.lib.base.listener

import app.guide.lib.base.engine.GuideController

interface GuideListener {
    fun onShow(dialog: GuideController?)
    fun onHide(dialog: GuideController?)
}
