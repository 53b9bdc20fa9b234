/*
 * Checks the horoscope tab of MainActivity against a MockWebServer whose base address is stored
 * under "astro_url". Without a stored "appkey", the tab first requests a key, stores it, and then
 * fetches the fortune of the stored sign; with a key, it fetches the fortune straight away.
 * Network replies arrive off the main thread, so waitFor alternates short real sleeps with idling
 * the main looper. The period buttons switch between the fields of the single loaded response, and
 * a failed reload leaves the shown data as it was.
 */
package com.lf.wf.optimization.ui.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The horoscope tab against a MockWebServer that answers as the server stand-in does. */
@RunWith(RobolectricTestRunner::class)
class ConstellationFragmentDSTest {
    /**
     * A fresh server for each test, started in setUp and shut down in tearDown.
     */
    private val server = MockWebServer()
    /**
     * Set by openTab and used later to read started activities and fragments.
     */
    private lateinit var main: MainActivity

    /**
     * Today has summary 4 and star 狮子座, tomorrow has summary 1, the week has job and love texts,
     * and the month and year have only a job text.
     */
    private val fortune = """{"status":0,"msg":"ok","result":{
        "today":{"summary":4,"love":3,"money":2,"career":5,"health":3,"star":"狮子座","color":"红色","number":"7","presummary":"干劲十足"},
        "tomorrow":{"summary":1,"love":2,"money":3,"career":4,"health":5,"star":"射手座","color":"橙色","number":"3","presummary":"放慢节奏"},
        "week":{"job":"本周求职顺利","love":"本周感情稳定"},"month":{"job":"本月面试增多"},"year":{"job":"今年方向清晰"}}}"""

    @Before
    fun setUp() {
        server.start()
        SpUtil.putString("astro_url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * The third bottom tab shows the horoscope fragment, and exactly one such fragment must exist.
     */
    private fun openTab(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_three).performClick()
        idle()
        return main.supportFragmentManager.fragments.filterIsInstance<ConstellationFragmentDS>().single().requireView()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails with "timed out" after 5 s of real time. Each round sleeps 20 ms for network threads
     * and then idles the main looper, so replies posted back are applied.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.rating(id: Int) = findViewById<RatingBar>(id).rating

    @Test
    fun tabFetchesAKeyThenTheStoredSignsFortuneAndSwitchesPeriods() {
        // With no stored key, two requests follow: the key first, then the fortune. MockWebServer
        // serves queued responses in order.
        server.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok","data":"k1"}"""))
        server.enqueue(MockResponse().setBody(fortune))
        val tab = openTab()
        // The default sign shows before any reply arrives.
        assertEquals("白羊座", tab.text(R.id.star_sign_name))
        waitFor { tab.rating(R.id.star_sign_rating_1) == 4f }
        // takeRequest returns requests in arrival order and waits up to one second for each.
        assertEquals("/appkey?appid=YOUR_APP_ID", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        val fetch = server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("k1", fetch.queryParameter("appkey"))
        // The default sign is requested with astroid 1.
        assertEquals("1", fetch.queryParameter("astroid"))
        // The fetched key is stored under "appkey" for later fetches.
        assertEquals("k1", SpUtil.getString("appkey"))
        // On the opening view, the employment row shows the week's job text and the fortune-luck
        // row is hidden.
        assertEquals("本周求职顺利", tab.text(R.id.tv_employment_luck))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ll_fortune_luck).visibility)
        assertEquals("60.0%", tab.text(R.id.star_sign_progress_num))
        // The noble-sign row is today's star after the label and two tabs.
        assertEquals("贵人星座\t\t狮子座", tab.text(R.id.ll_star_sign_5))

        // The second button shows tomorrow's summary rating and text.
        tab.findViewById<View>(R.id.constellation_radio_two).performClick()
        assertEquals(1f, tab.rating(R.id.star_sign_rating_1))
        assertEquals("放慢节奏", tab.text(R.id.star_sign_content))
        // The month has only a job text, so the love row is hidden.
        tab.findViewById<View>(R.id.constellation_radio_four).performClick()
        assertEquals("本月面试增多", tab.text(R.id.tv_employment_luck))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ll_love_luck).visibility)
        // The year shows its job text, and the rating reads 4 again, matching today's summary.
        tab.findViewById<View>(R.id.constellation_radio_five).performClick()
        assertEquals("今年方向清晰", tab.text(R.id.tv_employment_luck))
        assertEquals(4f, tab.rating(R.id.star_sign_rating_1))
    }

    @Test
    fun pickingASignStoresItAndTheTabFetchesIt() {
        // A stored key means no key request, so both queued responses are fortunes.
        SpUtil.putString("appkey", "k1")
        server.enqueue(MockResponse().setBody(fortune))
        server.enqueue(MockResponse().setBody(fortune))
        val tab = openTab()
        tab.findViewById<View>(R.id.tv_star_setting).performClick()
        // Each call pops one started-for-result entry, and the sequence ends at null. first keeps
        // pulling until the picker's entry and throws if none is found.
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == StarSelectActivityDS::class.java.name }

        val picker = Robolectric.buildActivity(StarSelectActivityDS::class.java, started.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        // The picker lists twelve signs.
        assertEquals(12, grid.adapter!!.itemCount)
        // Clicking position 0 stores star_position 1 and finishes the picker.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, SpUtil.getInt("star_position"))
        assertTrue(picker.isFinishing)

        // Even a cancelled result makes the tab reload. Worked: position 0 gives star_position 1,
        // shown as 水瓶座 and fetched with astroid 11.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("水瓶座", tab.text(R.id.star_sign_name))
        waitFor { server.requestCount == 2 }
        // Drops the first fortune request so the next one taken is the reload.
        server.takeRequest(1, TimeUnit.SECONDS)
        assertEquals("11", server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("astroid"))

        // A picker built with no intent still marks the stored sign: position 0 has a visible
        // check and the others are INVISIBLE, so they keep their space.
        val again = Robolectric.buildActivity(StarSelectActivityDS::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_choose).visibility)
        assertEquals(View.INVISIBLE, again.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_choose).visibility)
    }

    @Test
    fun aFailedFetchLeavesTheTabAsItWas() {
        // With a key stored, the queue is one good fortune, then a status 101 body, then an HTTP
        // 500.
        SpUtil.putString("appkey", "k1")
        server.enqueue(MockResponse().setBody(fortune))
        server.enqueue(MockResponse().setBody("""{"status":101,"msg":"appkey invalid"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val tab = openTab()
        waitFor { tab.rating(R.id.star_sign_rating_1) == 4f }
        // onActivityResult is called directly with an arbitrary code, 999, only to trigger a
        // reload.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ConstellationFragmentDS>().single()
        // Each reload takes one queued failure, so the request count reaches 2 and then 3.
        for (expected in 2..3) {
            fragment.onActivityResult(999, Activity.RESULT_CANCELED, null)
            waitFor { server.requestCount == expected }
            // Over about 500 ms, the rating and the week's job text must stay as the first fetch
            // left them.
            repeat(25) {
                Thread.sleep(20)
                idle()
                assertEquals(4f, tab.rating(R.id.star_sign_rating_1))
                assertEquals("本周求职顺利", tab.text(R.id.tv_employment_luck))
            }
        }
    }
}
