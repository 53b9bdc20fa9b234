/*
 * Builds a focusable, full-width popup of the given height whose list shows each saved calculation
 * as its formula and result on two lines. The list is read once, at construction, so later saves
 * appear only in a new popup.
 */
package app.core.lib.base.calc.tools

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.lf.wf.optimization.R

/** Lists the saved calculations, newest first. */
class HistoryPopup(activity: Activity, height: Int) :
    PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_calc_history, null), ViewGroup.LayoutParams.MATCH_PARENT, height, true) {
    init {
        contentView.findViewById<ListView>(R.id.lv_history).adapter = ArrayAdapter(
            activity, android.R.layout.simple_list_item_1, HistoryStore.list().map { it.formula + "\n" + it.result }
        )
    }
}
