/*
 * Checks the speed-test screen against a MockWebServer, whose address is stored under "server_url"
 * before each test, with the Wi-Fi name set so saved records can be checked. Pressing start and
 * confirming the dialog begins a test that runs off the main thread. idleFor then alternates real
 * sleeps with main-looper time until the completion toast appears. Results are read back through
 * NetSpeedHistory, which the history tests also fill directly. The server is shut down after every
 * test.
 */
package com.lf.wf.optimization.ui.netspeed

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.core.lib.common.tools.netspeed.NetSpeedBean
import app.core.lib.common.tools.netspeed.NetSpeedHistory
import app.core.lib.common.util.SpUtil
import com.base.lib.core.data.WifiNameHolder
import com.lf.wf.optimization.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetSpeedTest {
    /**
     * Each test gets its own server, started in setUp.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // The dispatcher answers by path rather than from a queue, so any number of requests get a
        // reply in any order.
        server.dispatcher = object : Dispatcher() {
            // The latency probe (size=1) answers after 300 ms, while the opening count still runs.
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith("size=1")) MockResponse().setBody("x").setHeadersDelay(300, TimeUnit.MILLISECONDS)
                else MockResponse().setBody(Buffer().write(ByteArray(64 * 1024)))
        }
        server.start()
        // Frames follow the clock, so the opening counts run while the test does.
        ShadowChoreographer.setPaused(true)
        // server.url("/") gives the base address with a trailing slash, and the app reads it as
        // its server.
        SpUtil.putString("server_url", server.url("/").toString())
        // "Home" is the name the saved record must carry.
        WifiNameHolder.getInstance().updateName("Home")
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    private fun open() = Robolectric.buildActivity(NetSpeedActivityDS::class.java).setup().get()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm).performClick()

    /**
     * Sleeps 50 ms of real time so network threads can progress, then moves the main looper 50 ms
     * so posted and delayed callbacks fire. It stops when until() holds or after ms of real time,
     * and never fails on its own, so the caller's asserts decide the result. For 15_000 that is at
     * most about 300 rounds.
     */
    private fun idleFor(ms: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun noConnectionToastsAndStaysIdle() {
        // Clearing the active network makes the app see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(null)
        val activity = open()
        activity.findViewById<View>(R.id.tv_start).performClick()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        // The label keeps its start text because no test began.
        assertEquals("开始测速", activity.window.decorView.text(R.id.tv_start))
    }

    @Test
    fun testMeasuresSavesAndOffersTheResult() {
        val activity = open()
        activity.findViewById<View>(R.id.tv_start).performClick()
        // The start press only opens a dialog; confirming it begins the measurement.
        confirmDialog()
        idleFor(15_000) { ShadowToast.getTextOfLatestToast() == "测速完成" }

        // takeRequest returns requests in arrival order, so the first one must be a download with
        // a size query.
        assertTrue(server.takeRequest().path!!.startsWith("/download?size="))
        val record = NetSpeedHistory.load().single()
        assertEquals("Home", record.wifiName)
        assertTrue(record.upSpeed.toFloat() > 0)
        // Upload and download are saved with the same value.
        assertEquals(record.upSpeed, record.downSpeed)
        // A latency of at least 300 matches the 300 ms header delay on the size=1 probe.
        assertTrue(record.nds.toInt() >= 300)
        // The time is kept as year-month-day hours:minutes, with no seconds.
        assertTrue(record.createTime.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals("开始测速", activity.window.decorView.text(R.id.tv_start))
        // After completion a second dialog offers the result; confirming it opens the result page
        // with the record under "netspeetbean".
        confirmDialog()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NetSpeedFinishDSActivity::class.java.name, next.component!!.className)
        assertEquals(record.upSpeed, (next.getSerializableExtra("netspeetbean") as NetSpeedBean).upSpeed)
    }

    @Test
    fun aFailedDownloadSavesZero() {
        // Shutting the server down before opening makes every request fail, yet the run still
        // completes and saves one record.
        server.shutdown()
        val activity = open()
        activity.findViewById<View>(R.id.tv_start).performClick()
        confirmDialog()
        idleFor(15_000) { ShadowToast.getTextOfLatestToast() == "测速完成" }

        val record = NetSpeedHistory.load().single()
        assertEquals(0f, record.upSpeed.toFloat())
        // A failed run stores latency as "0.00" and shows the speed as "0".
        assertEquals("0.00", record.nds)
        assertEquals("0", activity.window.decorView.text(R.id.tv_up_speed))
    }

    @Test
    fun backCancelsTheRunningTest() {
        val activity = open()
        activity.findViewById<View>(R.id.tv_start).performClick()
        confirmDialog()
        // Back is pressed straight after confirming, and 4 s later nothing is saved, so a
        // cancelled run never reaches the save.
        activity.onBackPressed()
        idleFor(4_000)
        assertTrue(NetSpeedHistory.load().isEmpty())
    }

    @Test
    fun historyListsRecordsNewestFirst() {
        // "old" is added first, so a list ordered newest first must put "new" at index 0.
        NetSpeedHistory.add(NetSpeedBean().apply { wifiName = "old" })
        NetSpeedHistory.add(NetSpeedBean().apply { wifiName = "new" })
        val main = open()
        main.findViewById<View>(R.id.iv_history).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The history screen is built from the intent the history icon started.
        val list = Robolectric.buildActivity(NetSpeedHistoryDSActivity::class.java, intent).setup().get()
            .findViewById<ListView>(R.id.lv_history)
        assertEquals(2, list.adapter.count)
        assertTrue((list.adapter.getItem(0) as Map<*, *>)["title"].toString().endsWith("new"))
    }

    @Test
    fun resultShowsTheRecordItWasGiven() {
        // The result page must show the bean's fields exactly as given.
        val bean = NetSpeedBean().apply { wifiName = "Home"; upSpeed = "12.34"; nds = "8"; createTime = "2024-01-02 03:04" }
        val intent = Intent(RuntimeEnvironment.getApplication(), NetSpeedFinishDSActivity::class.java)
            .putExtra("netspeetbean", bean)
        val view = Robolectric.buildActivity(NetSpeedFinishDSActivity::class.java, intent).setup().get().window.decorView
        assertEquals("Home", view.text(R.id.tv_wifi_name))
        assertEquals("12.34", view.text(R.id.tv_up_speed))
        assertEquals("8", view.text(R.id.tv_nds))
        assertEquals("2024-01-02 03:04", view.text(R.id.tv_date))
    }

    @Test
    fun historyKeepsTheTwentyNewest() {
        // Adds w0 to w20. The cap of 20 drops the oldest, w0, and load returns the newest first.
        repeat(21) { i -> NetSpeedHistory.add(NetSpeedBean().apply { wifiName = "w$i" }) }
        val beans = NetSpeedHistory.load()
        assertEquals(20, beans.size)
        assertEquals("w20", beans.first().wifiName)
        assertEquals("w1", beans.last().wifiName)
    }
}
