/*
 * Checks the agreement prompt on the splash screen. Until the agreement is accepted the prompt is
 * shown and nothing is started; agreeing records acceptance in AgreementState and opens
 * MainActivity on the Wi-Fi tab, while refusing only finishes the splash. When acceptance was
 * stored before the splash is created, the prompt stays hidden and MainActivity starts during
 * setup.
 */
package com.lf.wf.optimization.ui.splash

import android.os.Looper
import android.view.View
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.MainActivity
import com.lf.wf.optimization.ui.main.NewWiFiFragmentDS
import lib.base.core.common.config.AgreementState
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun acceptingTheAgreementsOpensMainOnTheWifiTab() {
        // With no stored acceptance, the agreement panel is visible and no activity has been
        // started yet.
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_agreement).visibility)
        assertNull(shadowOf(splash).nextStartedActivity)

        splash.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementState.isAccepted())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Main is built from the intent the splash started, and the looper is idled so its
        // fragment transaction has run.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The splash finishes itself once main is started.
        assertTrue(splash.isFinishing)
        val shown = main.supportFragmentManager.findFragmentById(R.id.fc_content)
        // The content container must hold the Wi-Fi fragment, and it must be visible rather than
        // merely added.
        assertTrue(shown is NewWiFiFragmentDS && shown.isVisible)
    }

    @Test
    fun refusingTheAgreementsEndsTheApp() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // Refusing finishes the splash without recording acceptance or starting anything.
        splash.findViewById<View>(R.id.tv_refuse).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementState.isAccepted())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun anAcceptedStartSkipsThePrompt() {
        // Acceptance is stored before the splash is created, so its setup skips the prompt.
        AgreementState.setAccepted(true)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.ll_agreement).visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
