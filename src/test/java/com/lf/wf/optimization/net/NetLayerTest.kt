/*
 * Runs the app's view models against a MockWebServer and checks how failures reach the UI. Before
 * each test the mock server's address is stored as the server_url preference. Replies arrive
 * asynchronously, so each wait polls for up to three seconds. Between sleeps it idles the main
 * looper so posted LiveData values and toasts get delivered. The server is shut down and Koin
 * stopped after each test.
 */
package com.lf.wf.optimization.net

import android.os.Looper
import androidx.lifecycle.LiveData
import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.bean.DSFeedbackBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.viewmodel.FeedbackViewModelSY
import com.lf.wf.optimization.viewmodel.MainViewModelSY
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app-server layer as DSApplication's Koin joins it (view models -> repositories -> DSRemoteDataSource -> ApiBuilder). */
@RunWith(RobolectricTestRunner::class)
class NetLayerTest {
    private val server = MockWebServer()
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server.start()
        // The URL is written before any view model is taken from Koin, so the network layer built
        // for it points at the mock server.
        SpUtil.putString("server_url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * Returns the first non-null value, or null after three seconds. A LiveData that stays null
     * cannot be told apart from a timeout.
     */
    private fun <T> settle(live: LiveData<T>): T? {
        val end = System.currentTimeMillis() + 3000
        while (live.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return live.value
    }

    private fun request() = DSUpdateRequest().apply { appSource = "wfyhdsC"; configKey = "version_message_info" }

    @Test
    fun failedCallsAndNon200AnswersAreErrors() {
        // A transport-level failure surfaces only as a toast built from the status code and
        // reason, and updateLiveData stays unset.
        server.enqueue(MockResponse().setResponseCode(500))
        val main = koin.get<MainViewModelSY>()
        main.getMainUpdate(request())
        val end = System.currentTimeMillis() + 3000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast())
        assertNull(main.updateLiveData.value)

        // A 200 reply whose JSON code is not 200 also counts as an error. Its msg field becomes
        // the feedback LiveData's value.
        server.enqueue(MockResponse().setBody("""{"code":500,"msg":"server busy"}"""))
        val feedback = koin.get<FeedbackViewModelSY>()
        feedback.requestFeedback(DSFeedbackBean())
        assertEquals("server busy", settle(feedback.feedbackLiveData))
    }
}
