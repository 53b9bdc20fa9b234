/*
 * Robolectric tests for the settings screen and the feedback form. Network calls are pointed at a
 * MockWebServer by storing its URL under server_url in SpUtil before launch. The shared helpers
 * are idleUntil, which polls in real time because responses arrive from background threads, and
 * click, which fails when a view has no click handler. MineActivityDSTest covers the remembered
 * switch, entries that open screens, the ad-gated entry behind CoreManager, version check
 * responses and the delayed exits. FeedbackActivityDSTest covers input validation, the posted body
 * and copying the contact number.
 */
package com.lf.wf.optimization.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.lib.common.util.SpUtil
import com.androidx.core.CoreManager
import com.lf.wf.optimization.R
import lib.base.core.common.config.AgreementState
import lib.base.core.common.dialog.UpdateDialog
import lib.base.core.common.web.AgreementActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Waits up to 5 s of wall time and does not assert; callers check the outcome themselves
 * afterwards.
 */
private fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping gives network threads time to post their results before the next idle runs
        // them.
        Thread.sleep(20)
    }
}

/**
 * performClick returns true only when a click listener ran, so the assert catches a view with no
 * handler.
 */
private fun click(root: View, id: Int) = assertTrue(root.findViewById<View>(id).performClick())

@RunWith(RobolectricTestRunner::class)
class MineActivityDSTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Set before any launch so the activity's requests go to the mock server.
        SpUtil.putString("server_url", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        // CoreManager's show flag is global, so it is reset to keep one test's ad setting from
        // leaking into the next.
        CoreManager.setCoreAllIsShow(false)
        stopKoin()
    }

    private fun launch() = Robolectric.buildActivity(MineActivityDS::class.java).setup().get()

    private fun opened(mine: MineActivityDS, id: Int): Intent {
        click(mine.window.decorView, id)
        return shadowOf(mine).nextStartedActivity
    }

    @Test
    fun switchIsRememberedAndEntriesOpenTheirScreens() {
        var mine = launch()
        click(mine.window.decorView, R.id.cb_switch)
        // A new activity must read the stored switch state back and show it as selected.
        mine = launch()
        assertTrue(mine.findViewById<View>(R.id.cb_switch).isSelected)

        val privacy = opened(mine, R.id.rl_ys)
        val doc = Robolectric.buildActivity(AgreementActivity::class.java, privacy).setup().get()
        assertTrue(doc.findViewById<TextView>(R.id.tv_content).text.startsWith("隐私政策"))
        val about = Robolectric.buildActivity(AboutUsActivityDS::class.java, opened(mine, R.id.rl_about)).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(FeedbackActivityDS::class.java.name, opened(mine, R.id.rl_fb).component!!.className)
    }

    @Test
    fun withAdsOnAnEntryWaitsForTheVideoPrompt() {
        // With this flag on, an entry shows a prompt dialog first. The agreement screen opens only
        // after the dialog is closed.
        CoreManager.setCoreAllIsShow(true)
        val mine = launch()
        click(mine.window.decorView, R.id.rl_user)
        assertNull(shadowOf(mine).nextStartedActivity)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_close)
        assertEquals("user_agreement", shadowOf(mine).nextStartedActivity.getStringExtra("key"))
    }

    // Wraps value as configValue inside data, with a status that defaults to 1, in a code 200
    // envelope.
    private fun config(value: String, status: Int = 1) = MockResponse().setBody(
        JSONObject().put("code", 200).put("msg", "ok")
            .put("data", JSONObject().put("configValue", value).put("status", status)).toString()
    )

    @Test
    fun aNewerVersionShowsAForcedUpdateDialog() {
        // Version 1.1.0 is newer than the V1.0.0 the about screen shows, and mustUpdate is true,
        // so the dialog must not be cancelable.
        server.enqueue(config("""{"versionId":"1.1.0","versionBody":"修复问题","downloadUrl":"http://host/app.apk","mustUpdate":true}"""))
        val mine = launch()
        click(mine.window.decorView, R.id.rl_update)
        idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // The request body must name the configKey the screen asks the server for.
        assertEquals("version_message_info", JSONObject(server.takeRequest().body.readUtf8()).getString("configKey"))
        assertEquals("修复问题", dialog.findViewById<TextView>(R.id.tv_body).text.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        click(dialog.window!!.decorView, R.id.tv_update)
        assertEquals("http://host/app.apk", shadowOf(mine).nextStartedActivity.dataString)
    }

    @Test
    fun sameVersionOrOtherStatusSayUpToDateAndAFailureSaysWhy() {
        // Three taps use the three queued responses in order. The same version gives up to date. A
        // newer version with status 0 is also up to date. HTTP 500 toasts the error text, and no
        // update dialog appears.
        server.enqueue(config("""{"versionId":"1.0.0"}"""))
        server.enqueue(config("""{"versionId":"2.0.0"}""", 0))
        server.enqueue(MockResponse().setResponseCode(500))
        val mine = launch()
        listOf("您已是最新版本", "您已是最新版本", "HTTP 500 Server Error").forEach {
            // Clearing the last toast lets idleUntil wait for the toast from this tap.
            ShadowToast.reset()
            click(mine.window.decorView, R.id.rl_update)
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(it, ShadowToast.getTextOfLatestToast())
        }
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
    }

    @Test
    fun revokingTheAgreementClosesTheAppAfterThreeSeconds() {
        AgreementState.setAccepted(true)
        val mine = launch()
        click(mine.window.decorView, R.id.rl_delete_user)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_confirm)
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(mine.isFinishing)
        // The exit is posted with a 3 s delay, so the screen finishes only once the paused
        // looper's clock passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(mine.isFinishing)
        assertFalse(AgreementState.isAccepted())
    }

    @Test
    fun closingTheAccountTakesTwoConfirmations() {
        val mine = launch()
        click(mine.window.decorView, R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog()
        click(first.window!!.decorView, R.id.tv_confirm)
        val second = ShadowDialog.getLatestDialog()
        // The first confirm must open a second, separate dialog, and only its confirm closes the
        // account.
        assertNotSame(first, second)
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        click(second.window!!.decorView, R.id.tv_confirm)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(mine.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityDSTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * Sets both fields, then taps commit, which runs the validation.
     */
    private fun fill(activity: FeedbackActivityDS, idea: String, phone: String) {
        activity.findViewById<EditText>(R.id.et_idea).setText(idea)
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        click(activity.window.decorView, R.id.tv_commit)
    }

    @Test
    fun aGoodSubmitPostsTheFeedbackAndCloses() {
        server.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok","data":"反馈已提交 #1"}"""))
        // The response is queued first. The URL is stored before launch so the form posts to this
        // server.
        server.start()
        SpUtil.putString("server_url", server.url("/").toString())
        val activity = Robolectric.buildActivity(FeedbackActivityDS::class.java).setup().get()
        // Choosing rb_gz must send feedbackType 3.
        activity.findViewById<View>(R.id.rb_gz).performClick()
        // The padded text must be sent trimmed.
        fill(activity, "  连不上网  ", "13800000000")
        idleUntil { activity.isFinishing }
        assertEquals("反馈已提交 #1", ShadowToast.getTextOfLatestToast())
        val body = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("连不上网", body.getString("content"))
        assertEquals(3, body.getInt("feedbackType"))
    }

    @Test
    fun badInputIsRefusedAndTheContactNumberCopies() {
        server.start()
        val activity = Robolectric.buildActivity(FeedbackActivityDS::class.java).setup().get()
        // A 7-digit phone number is refused. Whitespace-only content then counts as empty even
        // with a valid phone.
        fill(activity, "建议", "1380000")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        fill(activity, "   ", "13800000000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Neither refused submit may reach the server or close the form.
        assertEquals(0, server.requestCount)
        assertFalse(activity.isFinishing)

        click(activity.window.decorView, R.id.tv_lxkf)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
