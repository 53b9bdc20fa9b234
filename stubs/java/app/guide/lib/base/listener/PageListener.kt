/* Stand-in for a newbie-guide overlay library (no registry serves it): step-change callback. */
package app.guide.lib.base.listener

interface PageListener {
    fun onPage(index: Int)
}
