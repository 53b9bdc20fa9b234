/*
 * Each call creates a new HistoryPopup of the given height, filled from HistoryStore when it is
 * built.
 */
package app.core.lib.base.calc.tools

import android.app.Activity

/** Builds the history popup of the given height (type 1: the science calculator, the only one with history). */
object CalcHistory {
    fun show(activity: Activity, height: Int, type: Int): HistoryPopup = HistoryPopup(activity, height)
}
