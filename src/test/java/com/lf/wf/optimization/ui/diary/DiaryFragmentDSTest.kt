/*
 * Checks the diary tab, opened from MainActivity's fourth bottom tab, and its feeling picker
 * dialog under Robolectric. Entries are written through the UI: text first, then a feeling picked
 * in the dialog's grid, then save. They are read back from a second MainActivity, so the test
 * covers storage across activity instances. RecyclerView rows exist only after measure and layout.
 * itemView therefore lays a list out on a large square before looking up a position's holder.
 */
package com.lf.wf.optimization.ui.diary

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.MainActivity
import com.tool.wifi.core.ui.diary.DiaryFeel
import com.tool.wifi.core.ui.diary.DiaryFeelDialog
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DiaryFragmentDSTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun openTab(): FragmentActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_four).performClick()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The 1920 square is big enough for every row the tests read to be bound. A position outside
     * the laid-out area would give a null holder, and the !! turns that into a failure.
     */
    private fun itemView(list: RecyclerView, position: Int): View {
        val spec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 1920, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun shownText(list: RecyclerView, position: Int, id: Int) =
        itemView(list, position).findViewById<TextView>(id).text.toString()

    private fun write(activity: FragmentActivity, text: String, feel: Int) {
        activity.findViewById<EditText>(R.id.et_diary).setText(text)
        activity.findViewById<View>(R.id.tv_diary_feel).performClick()
        // feel is the position in the dialog's grid. Picking closes the dialog, so save is then
        // tapped on the activity itself.
        itemView(ShadowDialog.getLatestDialog().findViewById(R.id.rcv_weather), feel).performClick()
        activity.findViewById<View>(R.id.tv_diary_save).performClick()
        idle()
    }

    @Test
    fun savedEntriesListNewestFirstAndSurviveARestart() {
        val first = openTab()
        write(first, "下雨了", 5)
        write(first, "出太阳了", 0)
        // Saving clears the input box for the next entry.
        assertEquals("", first.findViewById<EditText>(R.id.et_diary).text.toString())
        // Only storage links the two activities, because the second MainActivity builds a new
        // diary fragment.
        first.finish()

        val list = openTab().findViewById<RecyclerView>(R.id.rv_diary)
        assertEquals(2, list.adapter!!.itemCount)
        // Newest first, so position 0 is the last saved entry. The date line is the feeling name,
        // two spaces, then year-month-day hour:minute. Grid position 0 is 开心 and position 5 is 伤心.
        assertEquals("出太阳了", shownText(list, 0, R.id.tv_diary_content))
        assertTrue(shownText(list, 0, R.id.tv_diary_date).matches(Regex("开心  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals("下雨了", shownText(list, 1, R.id.tv_diary_content))
        assertTrue(shownText(list, 1, R.id.tv_diary_date).startsWith("伤心  "))
    }

    @Test
    fun feelDialogReportsTheTappedFeelingAndCloses() {
        // The dialog only needs a host activity, so a bare FragmentActivity is enough.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<DiaryFeel>()
        val dialog = DiaryFeelDialog(activity)
        dialog.setOnFeelSelectListener(object : DiaryFeelDialog.Action {
            override fun onSelected(feel: DiaryFeel) {
                picked += feel
            }
        })
        dialog.show()
        val grid = dialog.findViewById<RecyclerView>(R.id.rcv_weather)
        // Twelve feelings in four columns. Position 9 is icon_feel_10, so grid positions are
        // zero-based against the icon numbering.
        assertEquals(12, grid.adapter!!.itemCount)
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        itemView(grid, 9).performClick()
        assertEquals(listOf(DiaryFeel(R.mipmap.icon_feel_10, "失望")), picked)
        assertFalse(dialog.isShowing)

        val other = DiaryFeelDialog(activity).apply { show() }
        // The close icon dismisses the dialog without reporting a feeling.
        other.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(other.isShowing)
    }
}
