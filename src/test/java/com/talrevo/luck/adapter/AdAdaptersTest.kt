/*
 * Runs the BeiZi splash, BeiZi native and vivo interstitial adapters through load, bid, show and
 * destroy, in the same way as the AnyThink host, and checks what reaches the host's listeners.
 * Every adapter gets the same load listener, which appends "cached" or the error message to loads.
 * It also gets the same bidding listener, which keeps only the latest result in bid, so each
 * assertion reads the outcome of the call just before it. The BeiZi assertions expect their
 * results only after the main looper has run. The vivo assertions expect them at once.
 */
package com.talrevo.luck.adapter

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.androidx.support.utils.LuckManager
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATCustomLoadListener
import com.anythink.core.api.BaseAd
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.beizi.fusion.NativeAd
import com.beizi.fusion.SplashAd
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdAdaptersTest {
    /**
     * Built on first use, and JUnit makes a new test instance per method, so each test gets its
     * own activity.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val loads = mutableListOf<String>()
    private var cached = listOf<BaseAd>()
    private var bid: ATBiddingResult? = null
    private val bidding = ATBiddingListener { result, _ -> bid = result }
    /**
     * The error code is dropped and only the message is recorded, because the tests compare only
     * messages.
     */
    private val loadListener = object : ATCustomLoadListener {
        override fun onAdCacheLoaded(vararg ads: BaseAd) {
            loads += "cached"
            cached = ads.toList()
        }

        override fun onAdLoadError(code: String, msg: String) {
            loads += msg
        }
    }

    /**
     * Clears the process-wide Koin context, so a context started during one test cannot carry into
     * the next.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Runs the tasks posted to the main looper, which Robolectric's paused looper holds until
     * asked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun extras(vararg pairs: Pair<String, Any>) = mapOf(*pairs)

    /**
     * Needs an exact price match (delta 0.0). For example, fillNext(350) with app id a1 must give
     * price 350.0 in RMB cents and a token starting with "a1".
     */
    private fun assertWon(price: Double, appId: String) {
        assertEquals(price, bid!!.price, 0.0)
        assertEquals(ATAdConst.CURRENCY.RMB_CENT, bid!!.currency)
        assertTrue(bid!!.token.startsWith(appId))
    }

    @Test
    fun beiZiSplashLoadsBidsAndShowsWhenReady() {
        val ad = BeiZiSplashAdapter().apply { setLoadListener(loadListener) }
        ad.loadCustomNetworkAd(activity, extras("app_id" to "a1"), emptyMap())
        idle()
        assertEquals(listOf("beizi unitId is empty."), loads)
        // The app id is expected to reach LuckManager even though this load fails for its missing
        // unit id.
        assertEquals("a1", LuckManager.getInstance().beiziAppId)

        SplashAd.fillNext(350)
        // This bid passes no app_id, yet the token check below expects "a1" from the earlier load
        // to be reused.
        ad.startBiddingRequest(activity, extras("unit_id" to "u1"), emptyMap(), bidding)
        idle()
        assertWon(350.0, "a1")
        // A won bid also reports the cached ad through the load listener.
        assertEquals("cached", loads.last())
        val container = FrameLayout(activity)
        ad.show(activity, container)
        assertEquals(1, container.childCount)

        // No fillNext comes between the win and this bid, so the bid is expected to fail and
        // report "beizi splash load fail" through the load listener as well.
        ad.startBiddingRequest(activity, extras(), emptyMap(), bidding)
        idle()
        assertFalse(bid!!.isSuccess)
        assertEquals("beizi splash load fail", loads.last())
        // Showing after the failed bid is expected to be reported to the SDK ad as not shown.
        ad.show(activity, container)
        assertTrue(ad.mBeiZiSplashAd.notShownReported)
        // An eCPM of 0 counts as a failed bid, not as a win at price 0.
        SplashAd.fillNext(0)
        ad.startBiddingRequest(activity, extras(), emptyMap(), bidding)
        idle()
        assertEquals("beizi ecpm is 0", bid!!.errorMsg)
        ad.destory()
        assertFalse(ad.isAdReady)
    }

    @Test
    fun beiZiNativeHandsOnTheSdkViewAndItsEvents() {
        val ad = BeiZiNativeAdapter().apply { setLoadListener(loadListener) }
        ad.loadCustomNetworkAd(activity, extras("unit_id" to "n1"), emptyMap())
        idle()
        assertEquals(listOf("beizi appId is empty."), loads)

        NativeAd.fillNext(120)
        ad.startBiddingRequest(activity, extras("app_id" to "a2"), emptyMap(), bidding)
        idle()
        assertWon(120.0, "a2")
        // The host gets exactly one CustomNativeAd, and its media view must be the same view
        // instance the SDK ad holds.
        val native = cached.single() as CustomNativeAd
        assertSame(ad.mNativeAd.adView, native.getAdMediaView())
        val events = mutableListOf<String>()
        native.setEventListener(object : CustomNativeAd.EventListener {
            override fun onAdClicked() { events += "click" }
            override fun onAdImpressed() { events += "show" }
            override fun onAdDislikeButtonClicked() { events += "close" }
        })
        // The SDK's shown, click and closed callbacks map to the host's impression, click and
        // dislike events, in that order.
        ad.mNativeAd.listener.run { onAdShown(); onAdClick(); onAdClosed() }
        assertEquals(listOf("show", "click", "close"), events)

        ad.startBiddingRequest(activity, extras(), emptyMap(), bidding)
        idle()
        assertFalse(bid!!.isSuccess)
        assertEquals("onAdFailed", loads.last())
        NativeAd.fillNext(0)
        ad.startBiddingRequest(activity, extras(), emptyMap(), bidding)
        idle()
        assertEquals("beizi ecpm is 0", bid!!.errorMsg)
        ad.destory()
        // Destroying the adapter must also destroy the SDK ad.
        assertTrue(ad.mNativeAd.destroyed)
    }

    @Test
    fun vivoInterstitialPicksImageOrVideoAndBidsAfterInit() {
        val ad = VivoInterstitialAdapter().apply { setLoadListener(loadListener) }
        // A missing unit_id fails at once, without running the looper.
        ad.loadCustomNetworkAd(activity, extras(), emptyMap())
        assertEquals(listOf("vivo unitId is empty."), loads)

        // A plain load is expected to succeed even at price 0; only the bids below reject a zero
        // price.
        UnifiedVivoInterstitialAd.fillNext(0)
        ad.loadCustomNetworkAd(activity, extras("unit_id" to "v1", "unit_type" to "image"), emptyMap())
        assertEquals("cached", loads.last())
        ad.show(activity)
        // unit_type picks the ad format, and "image" must be both the format loaded and the format
        // shown.
        assertEquals("image" to "image", ad.mInterstitialAd.loaded to ad.mInterstitialAd.shown)

        ad.startBiddingRequest(activity, extras("unit_type" to "video"), emptyMap(), bidding)
        // This is the same failure LuckManager.initVivoSdk reports for an empty app id.
        assertEquals("vivo appId is empty", bid!!.errorMsg)
        UnifiedVivoInterstitialAd.fillNext(200)
        // No unit_type is passed here, yet the show below expects video, so the type from the
        // previous bid is kept.
        ad.startBiddingRequest(activity, extras("app_id" to "va"), emptyMap(), bidding)
        assertWon(200.0, "va")
        // The SDK ad learns its win price only through notifyBidWin: -1 until then, and 200 as an
        // Int afterwards.
        assertEquals(-1, ad.mInterstitialAd.winPrice)
        bid!!.biddingNotice.notifyBidWin(200.0, 0.0, emptyMap())
        assertEquals(200, ad.mInterstitialAd.winPrice)
        ad.show(activity)
        assertEquals("video" to "video", ad.mInterstitialAd.loaded to ad.mInterstitialAd.shown)

        UnifiedVivoInterstitialAd.fillNext(0)
        ad.startBiddingRequest(activity, extras(), emptyMap(), bidding)
        // A price of 0 fails this bid as well.
        assertFalse(bid!!.isSuccess)
    }
}
