/*
 * Checks the phone-cooling tab, the cooling run and its result page. Battery state is faked with
 * sticky ACTION_BATTERY_CHANGED broadcasts, and running processes come from the ActivityManager
 * shadow. The time of the last run, stored under "start_cooling_time", links the screens: the run
 * writes it, the tab reads it to switch to its cooled style, and a recent value makes a new run
 * end at once with nothing to do. The cooling screen reports result code 301 in both cases.
 */
package com.lf.wf.optimization.ui.phonecool

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.common.common.utils.DeviceState
import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneCoolingTest {
    /**
     * The application context is used for broadcasts, colours and system services.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Temperature is in tenths of a degree and level is out of a scale of 100. The broadcast is
     * sticky, so a receiver registered later still gets it. One second of looper time then lets
     * receivers and delayed updates run.
     */
    private fun battery(tenthsC: Int, level: Int) {
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenthsC)
                .putExtra("level", level).putExtra("scale", 100)
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun tabShowsTemperatureAndCooledStyleAfterARun() {
        // The fragment is hosted in a bare FragmentActivity. commitNow attaches it synchronously,
        // so requireView works right after the battery update.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = DSPhoneCoolingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        battery(368, 50)
        val view = tab.requireView()
        // 368 is 36.8°, shown as "36", so the fraction is dropped rather than rounded.
        assertEquals("36", view.text(R.id.tv_temp_one))
        // At 36° the circle's progress must read 72.
        assertEquals(72f, view.findViewById<CircleProgressView>(R.id.circle_progress).progress, 0.01f)
        assertEquals("当前手机温度36°，降温可缓解手机发热", view.text(R.id.tv_tem_tip))
        assertEquals(app.getColor(R.color.cool_hot), view.findViewById<TextView>(R.id.tv_temp_one).currentTextColor)

        view.findViewById<View>(R.id.tv_to_cooling).performClick()
        assertEquals(DSPhoneCoolingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // Stores a run time of now and delivers result 301, as a finished run would. The
        // temperature text then switches to the cool_done colour.
        SpUtil.putLong("start_cooling_time", System.currentTimeMillis())
        tab.onActivityResult(300, 301, null)
        assertEquals(app.getColor(R.color.cool_done), view.findViewById<TextView>(R.id.tv_temp_one).currentTextColor)
    }

    /**
     * Fakes two running processes, both with pid 1, so the cooling list has two rows, then builds
     * the cooling screen.
     */
    private fun cool(): DSPhoneCoolingActivity {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf("com.a", "com.b").map { ActivityManager.RunningAppProcessInfo(it, 1, null) })
        return Robolectric.buildActivity(DSPhoneCoolingActivity::class.java).setup().get()
    }

    @Test
    fun coolingRunsEachItemThenStoresTimeAndOpensResult() {
        val activity = cool()
        val list = activity.findViewById<RecyclerView>(R.id.rv_cpu).adapter as DSPhohoCpuAdapter
        // Rows are titled by process name, in the order the processes were given.
        assertEquals(listOf("com.a", "com.b"), list.data.map { it.title })
        assertTrue(list.data.none { it.isDone })
        // Two seconds of looper time must be enough for every row to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(list.data.all { it.isDone })
        // A finished run stores the current time, sets result 301 and opens the result page with
        // type 1.
        assertTrue(System.currentTimeMillis() - SpUtil.getLong("start_cooling_time") < 5_000)
        assertEquals(301, shadowOf(activity).resultCode)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DSPhoneColingFinshActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", -1))
    }

    @Test
    fun coolingWithinThirtyMinutesHasNothingToCool() {
        // 10 × 60 × 1000 = 600,000 ms ago, which is inside the thirty-minute window.
        val lastRun = System.currentTimeMillis() - 10 * 60 * 1000
        SpUtil.putLong("start_cooling_time", lastRun)
        val activity = cool()
        // The screen ends at once with 301 and leaves the stored run time unchanged.
        assertEquals(301, shadowOf(activity).resultCode)
        assertEquals(lastRun, SpUtil.getLong("start_cooling_time"))
        val view = Robolectric.buildActivity(DSPhoneColingFinshActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get().window.decorView
        // The text is read after a battery broadcast has reached the result page, and it must be
        // the nothing-to-optimise message.
        battery(300, 3)
        assertEquals("无可优化项目，稍后再来吧～", view.text(R.id.tv_tem))
    }

    @Test
    fun resultShowsBatteryAndDegreesCooled() {
        // The temperature before cooling is 45.0, and the broadcast below also reports 450, which
        // is 45.0°.
        DeviceState.getInstance().temperature = 45.0
        val view = Robolectric.buildActivity(
            DSPhoneColingFinshActivity::class.java,
            Intent(app, DSPhoneColingFinshActivity::class.java).putExtra("type", 1)
        ).setup().get().window.decorView
        battery(450, 57)
        // A level of 57 shows as "57%" with the pt_bettery_4 icon.
        assertEquals("57%", view.text(R.id.tv_electricity))
        assertEquals(R.mipmap.pt_bettery_4, shadowOf(view.findViewById<ImageView>(R.id.iv_electricity).drawable).createdFromResId)
        // Either 4 or 5 degrees cooled is accepted.
        assertTrue(view.text(R.id.tv_tem) in listOf("成功降温4°C", "成功降温5°C"))
    }
}
