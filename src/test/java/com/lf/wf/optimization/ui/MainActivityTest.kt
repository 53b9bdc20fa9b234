/*
 * Starts MainActivity under Robolectric, optionally with a push payload in the JMessageExtra
 * extra, and drains the main looper so posted setup work finishes. The tests drive the bottom
 * tabs, the channel meta-data read at start, the double back press and push-payload routing. Each
 * is checked through views and shadows rather than internal state. Koin is stopped after each test
 * so the next launch starts cleanly.
 */
package com.lf.wf.optimization.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.tool.PhoneCoolingActivityDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun launch(payload: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // With the default null payload the extra key is present but null, which is how every test
        // except the push one launches.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent.putExtra("JMessageExtra", payload)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun eachTabShowsItsFragmentOnceAndMarksItself() {
        val main = launch()
        // Tab one starts selected. The list clicks the other four tabs and then tab two again, so
        // the last step checks that reselecting an existing tab creates no new fragment.
        val tabs = listOf(
            Triple(R.id.ll_two, R.id.tv_two, R.id.iv_two) to R.drawable.logo_cooling_select,
            Triple(R.id.ll_three, R.id.tv_three, R.id.iv_three) to R.drawable.logo_info_select,
            Triple(R.id.ll_four, R.id.tv_four, R.id.iv_four) to R.drawable.logo_rj_select,
            Triple(R.id.ll_five, R.id.tv_five, R.id.iv_five) to R.drawable.logo_num_select,
            Triple(R.id.ll_two, R.id.tv_two, R.id.iv_two) to R.drawable.logo_cooling_select
        )
        val accent = main.getColor(R.color.colorAccent)
        for ((ids, icon) in tabs) {
            main.findViewById<View>(ids.first).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(accent, main.findViewById<TextView>(ids.second).currentTextColor)
            assertEquals(icon, shadowOf(main.findViewById<ImageView>(ids.third).drawable).createdFromResId)
            // Tab one is never clicked after launch, so it must keep the unselected colour at
            // every step.
            assertEquals(main.getColor(R.color.text_three), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
            // Exactly one fragment in the content container is visible at any time, so switching
            // hides tabs rather than removing them.
            assertEquals(1, main.supportFragmentManager.fragments.count { it.id == R.id.fc_content && it.isVisible })
        }
        // Five fragments in all, one per tab, even though six clicks were made. Each tab's
        // fragment is therefore created once and reused.
        assertEquals(5, main.supportFragmentManager.fragments.count { it.id == R.id.fc_content })
    }

    @Test
    fun anXxlTxChannelHidesTheThirdTab() {
        val app = RuntimeEnvironment.getApplication()
        // The channel goes into the package's manifest meta-data before launch, because the
        // activity reads it while setting up.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "xxl-tx")
        assertEquals(View.GONE, launch().findViewById<View>(R.id.ll_three).visibility)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = launch()
        // The two presses come back to back, well inside the window. The first only shows the hint
        // toast, and the second finishes the activity.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aPushPayloadOpensItsRouteAndAMalformedOneNothing() {
        // n_extras is a JSON string nested inside the payload. Its url value "cool" must route to
        // the cooling screen.
        val payload = """{"n_title":"t","n_extras":"{\"url\":\"cool\"}"}"""
        val routed = launch(payload)
        assertEquals(PhoneCoolingActivityDS::class.java.name, shadowOf(routed).nextStartedActivity.component!!.className)

        // A payload cut off mid-JSON must be swallowed: the activity still starts and launches
        // nothing.
        val malformed = launch("{\"n_extras\":\"{url:")
        assertNull(shadowOf(malformed).nextStartedActivity)
    }
}
