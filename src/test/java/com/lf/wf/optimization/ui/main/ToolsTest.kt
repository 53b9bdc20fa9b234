/*
 * Robolectric tests run each optimisation tool screen through its timed animation on the paused
 * main looper, then check the value it stored, the text it showed and the result screen it
 * started. Each test follows one pattern: launch a fully set-up activity, move the looper clock
 * forward with idle or poll with idleUntil, then call result(). That helper checks that the tool
 * finished, relaunches the captured intent as DSFinishActivity and reads its headline. Some tests
 * swap global executors or schedulers, so tearDown resets RxJava plugins and stops Koin before the
 * next test starts a new app context.
 */
package com.lf.wf.optimization.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.common.utils.DeviceState
import app.core.lib.common.util.SpUtil
import com.airbnb.lottie.LottieTask
import com.lf.wf.optimization.R
import com.lf.wf.optimization.adapter.DSFinishAdapter
import com.lf.wf.optimization.bean.DSMessageWrap
import com.lf.wf.optimization.ui.tool.PhoneCoolingActivityDS
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    /**
     * Records the message text of every DSMessageWrap posted on the default EventBus while
     * registered. The accelerate test registers it before launch and unregisters it before
     * asserting, so only events from that run are counted.
     */
    class Messages {
        val got = mutableListOf<String>()

        @Subscribe
        fun on(wrap: DSMessageWrap) {
            got += wrap.message
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Undoes the computation-scheduler handler that the safety check test installs. Without
        // this, later tests would run computation work on a TestScheduler that nobody advances.
        RxJavaPlugins.reset()
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task posted with a delay
     * up to that point.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun idleUntil(done: () -> Boolean) {
        // Polls up to 100 times, moving the clock 100 ms each time, so at most 10 s of simulated
        // time pass. Once done() is true the loop keeps counting but stops idling, and the final
        // assert fails the test if the condition never held.
        for (i in 0 until 100) if (!done()) idle(100)
        assertTrue(done())
    }

    /**
     * setup() drives create, start, resume and visible, so layouts and listeners exist before the
     * test taps or idles.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(cls, intent).setup().get()

    /** The result screen the tool opened: checks it is DSFinishActivity with [statu], returns its text. */
    private fun result(tool: Activity, statu: Int): String {
        assertTrue(tool.isFinishing)
        // nextStartedActivity pops the recorded intent from the shadow's queue, so each started
        // screen can be checked only once.
        val next = shadowOf(tool).nextStartedActivity
        assertEquals(DSFinishActivity::class.java.name, next.component!!.className)
        assertEquals(statu, next.getIntExtra("from_statu", 0))
        // Robolectric only records the start, so the intent is built into a real DSFinishActivity
        // to read the text it shows.
        return launch(DSFinishActivity::class.java, next).findViewById<TextView>(R.id.tv_style_ok).text.toString()
    }

    /**
     * Gives the card order as the adapter holds it, one itemId per entry.
     */
    private fun cards(fin: Activity) = (fin.findViewById<RecyclerView>(R.id.recycle_view).adapter as DSFinishAdapter).data.map { it.itemId }

    @Test
    fun accelerateStoresGainAndShowsIt() {
        // Running Lottie tasks inline loads the animation synchronously, so looper idling alone
        // can take the screen to its end.
        LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
        val messages = Messages().also { EventBus.getDefault().register(it) }
        val speed = launch(NowSpeedActivityDS::class.java)
        // Robolectric never tells the view its window is shown, which starts the autoplay.
        speed.findViewById<View>(R.id.iv_phone_speed).onVisibilityAggregated(true)
        idleUntil { speed.isFinishing }
        EventBus.getDefault().unregister(messages)
        val gain = SpUtil.getInt("net_speed")
        // The stored gain must fall in 15..24 inclusive, and the result headline must quote that
        // same number; for example, 18 must appear as +18%.
        assertTrue(gain in 15..24)
        assertEquals(listOf("update_net_speed"), messages.got)
        assertEquals("优化后速度+$gain%", result(speed, 3))
    }

    @Test
    fun deepCleanCountsThenShowsSameSize() {
        val clean = launch(DeepCleanActivityDS::class.java)
        // After 3100 ms of simulated time, the count on screen must equal DeviceState's junkSize,
        // and the result screen must quote the same figure.
        idle(3100)
        val junk = DeviceState.getInstance().junkSize()
        assertEquals("${junk}GB", clean.findViewById<TextView>(R.id.natv).text.toString())
        assertEquals("共清理了${junk}GB垃圾", result(clean, 1))
    }

    @Test
    fun powerSaveRunsTwoPhasesThenShowsMinutes() {
        val power = launch(PowerSaveActivityDS::class.java)
        // The first phase ends when the percentage reaches 100%. At that point the screen must
        // still be open and showing the second-phase label, and only further idling finishes it.
        idleUntil { power.findViewById<TextView>(R.id.tv_per).text.toString() == "100%" }
        assertEquals("正在处理耗电应用…", power.findViewById<TextView>(R.id.tv_battery_text2).text.toString())
        assertTrue(!power.isFinishing)
        idleUntil { power.isFinishing }
        assertEquals("续航时间已延长${DeviceState.getInstance().extendedMinutes()}分钟", result(power, 4))
    }

    @Test
    fun coolingAnimatesToStoredTemperature() {
        val cool = launch(PhoneCoolingActivityDS::class.java)
        idle(5100)
        val t = DeviceState.getInstance().temperature
        // The stored temperature must lie between 21.8 and 26.8 inclusive. The animated label and
        // the result headline must both show that exact value.
        assertTrue(t >= 21.8 && t <= 26.8)
        assertEquals("$t℃", cool.findViewById<TextView>(R.id.ntv_tem).text.toString())
        assertEquals("当前电池温度$t°C", result(cool, 2))
    }

    @Test
    fun eachToolSkipsToResultWithinFiveMinutes() {
        // Each triple pairs a tool with the SpUtil key holding its last run time and the
        // from_statu code its result screen must receive.
        val tools = listOf(Triple(NowSpeedActivityDS::class.java, "speed_time", 3), Triple(DeepCleanActivityDS::class.java, "deepscan_time", 1),
            Triple(PowerSaveActivityDS::class.java, "battery_time", 4), Triple(PhoneCoolingActivityDS::class.java, "cooling_time", 2))
        for ((cls, key, statu) in tools) {
            // A last run four minutes ago falls inside the five-minute window, so launch alone
            // must lead to the result screen without any idling.
            SpUtil.putLong(key, Date().time - 4 * 60 * 1000)
            result(launch(cls), statu)
        }
    }

    @Test
    fun safetyCheckRunsThreeRowsAndRefusesTapsMeanwhile() {
        val clock = TestScheduler()
        // Every request for the computation scheduler now gets the TestScheduler, whose clock
        // moves only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val safe = launch(SafeSpeedActivityDS::class.java)
        val start = safe.findViewById<TextView>(R.id.tv_start)
        start.performClick()
        assertEquals("检测中", start.text.toString())
        // A second tap while the check runs must toast instead of restarting it.
        start.performClick()
        assertEquals("正在检测中...", ShadowToast.getTextOfLatestToast())
        // Advancing the test clock by 6 s fires the timed steps. idle(0) then runs the main-thread
        // work they posted, so the button text and the third row's icon are updated before the
        // asserts.
        clock.advanceTimeBy(6, TimeUnit.SECONDS)
        idle(0)
        assertEquals("再次检测", start.text.toString())
        assertEquals(View.VISIBLE, safe.findViewById<View>(R.id.iv_progress_complate_3).visibility)
    }

    @Test
    fun resultCardsMoveCurrentToolLastAndButtonOpensTool() {
        // Status 2 is the one the cooling tool sends, so card 2 must move to the end of the list.
        val fin = launch(DSFinishActivity::class.java, Intent().putExtra("from_statu", 2))
        assertEquals("手机降温", fin.findViewById<TextView>(R.id.tv_common_title).text.toString())
        assertEquals(listOf(1, 3, 4, 2), cards(fin))
        // RecyclerView creates view holders only after a measure and layout pass, so the test
        // forces one at 1080x1920.
        val rv = fin.findViewById<RecyclerView>(R.id.recycle_view).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // Each card tints its own button: the rows share no drawable state.
        val (first, second) = (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tv_btn).background }
        assertNotSame(first.constantState, second.constantState)
        // Position 1 holds card 3, whose button must start NowSpeedActivityDS and finish the
        // result screen.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_btn).performClick()
        assertEquals(NowSpeedActivityDS::class.java.name, shadowOf(fin).nextStartedActivity.component!!.className)
        assertTrue(fin.isFinishing)
    }

    @Test
    fun resultCardsKeepStoredOrder() {
        // With a stored order of 4,3,2,1 and status 3, card 3 moves last, giving 4,2,1,3, and that
        // order is saved back. Status 5 matches no card, so the saved order is shown unchanged.
        SpUtil.putString("finishitemIds", "4,3,2,1")
        assertEquals(listOf(4, 2, 1, 3), cards(launch(DSFinishActivity::class.java, Intent().putExtra("from_statu", 3))))
        assertEquals("4,2,1,3", SpUtil.getString("finishitemIds"))
        assertEquals(listOf(4, 2, 1, 3), cards(launch(DSFinishActivity::class.java, Intent().putExtra("from_statu", 5))))
    }
}
