/*
 * Drives the calculator tab of MainActivity through real key clicks under Robolectric. Two
 * preferences are written before MainActivity is built: one chooses the basic or science
 * calculator, the other whether the guide was already seen. The fifth tab is then opened. The key
 * pages live in nested child fragment managers, so views are found by walking every fragment tree
 * for the first fragment of the wanted type. Each tap advances the main looper's clock 100 ms so
 * delayed work such as key sounds and speech can run before the next key.
 */
package com.lf.wf.optimization.ui.calculator

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.core.lib.base.calc.tools.CopyNumberDialog
import app.core.lib.base.calc.tools.HistoryStore
import app.core.lib.base.calc.tools.KeyboardType
import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    private lateinit var activity: FragmentActivity
    /**
     * digit[n] is the view id of digit key n, taken from the calculator keyboard's own button
     * table.
     */
    private val digit = KeyboardType.CALCULATOR.buttonIds

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun launch(science: Boolean = false, guideSeen: Boolean = true) {
        // Both flags must be in place before MainActivity is built, because the tab reads them
        // when it first shows.
        SpUtil.putBoolean("isCalculatorScience", science)
        SpUtil.putBoolean("isGuideFirst", guideSeen)
        openTab()
    }

    private fun openTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.ll_five).performClick()
        idle()
    }

    /**
     * idleFor moves the looper clock forward as well as running due tasks, so runnables delayed by
     * up to millis also fire.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Depth-first over every child fragment manager, because key pages sit inside the calculator
     * fragment's children.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * first throws if no fragment of type T exists, and requireView throws if it has no view yet.
     * A page must therefore be created before it is asked for.
     */
    private inline fun <reified T : Fragment> page(): View =
        activity.supportFragmentManager.all().first { it is T }.requireView()

    private fun View.tap(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); idle() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun basicCalculatorShowsExpressionAndResult() {
        launch()
        val keys = page<RYBasicCalcFragment>()
        // Erase removes the 4 just typed and 2 takes its place, giving 12+3×2.
        keys.tap(digit[1], digit[2], R.id.calc_btn_add, digit[3], R.id.calc_btn_mul, digit[4], R.id.calc_btn_erase, digit[2])
        assertEquals("12+3×2", keys.text(R.id.et_ca_input))
        keys.tap(R.id.calc_btn_equal)
        assertEquals("12+3×2=", keys.text(R.id.tv_ca_formula))
        // 3×2 is evaluated first, then 12+6 gives 18. The expression moves to the formula line
        // with "=" appended.
        assertEquals("18", keys.text(R.id.et_ca_input))
        // Typing after a result starts a new expression: 5% is 0.05, and the decimal key before 5
        // reads as .5. So 0.05−0.5 gives −0.45.
        keys.tap(digit[5], R.id.calc_btn_percent, R.id.calc_btn_sub, R.id.calc_btn_decimal, digit[5], R.id.calc_btn_equal)
        assertEquals("-0.45", keys.text(R.id.et_ca_input))
        keys.tap(R.id.calc_btn_clear)
        assertEquals("", keys.text(R.id.et_ca_input) + keys.text(R.id.tv_ca_formula))
    }

    @Test
    fun scienceCalculatorEvaluatesAndHoldsEqualUntilTheNextKey() {
        launch(science = true)
        val science = page<ScienceCalcFragmentZs>()
        page<RYFirstKindFragment>().tap(R.id.calc_key_sin)
        // The second "=" must change nothing. sin 30 in degrees is 0.5, and the formula stays
        // "sin(30=" rather than evaluating the result again.
        science.tap(digit[3], digit[0], R.id.calc_btn_equal, R.id.calc_btn_equal)
        assertEquals("sin(30=", science.text(R.id.tv_ca_formula))
        assertEquals("0.5", science.text(R.id.et_ca_input))
        science.tap(R.id.calc_btn_angle)
        assertEquals("已切换到弧度制", ShadowToast.getTextOfLatestToast())
        page<RYFirstKindFragment>().tap(R.id.calc_key_sin)
        // In radians Math.sin(π) is a tiny non-zero double, which shows as 0 after rounding.
        science.tap(R.id.calc_btn_π, R.id.calc_btn_equal)
        assertEquals("0", science.text(R.id.et_ca_input))
    }

    @Test
    fun keysFollowTheCalculatorsRecreatedView() {
        launch(science = true)
        val calc = activity.supportFragmentManager.fragments.first { it is HCCalculatorFragment }
        // Detaching and reattaching destroys and recreates the calculator's view while the
        // fragment instance stays, so the keys must be wired to the new view.
        activity.supportFragmentManager.beginTransaction().detach(calc).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(calc).commitNow()
        idle()
        // Page 1 of the pager puts the sin key into the recreated hierarchy. The check below is
        // sin 90 in degrees, which is 1.
        calc.requireView().findViewById<ViewPager>(R.id.v_pager).currentItem = 1
        idle()
        calc.requireView().tap(R.id.calc_key_sin, digit[9], digit[0], R.id.calc_btn_equal)
        assertEquals("1", calc.requireView().text(R.id.et_ca_input))
    }

    @Test
    fun historyKeepsEachResultAndShowsItInThePopup() {
        launch(science = true)
        val science = page<ScienceCalcFragmentZs>()
        // 2+3=5 is stored, while 1÷0 is an error and adds nothing, so the store holds exactly one
        // entry.
        science.tap(digit[2], R.id.calc_btn_add, digit[3], R.id.calc_btn_equal, digit[1], R.id.calc_btn_div, digit[0], R.id.calc_btn_equal)
        assertEquals(1, HistoryStore.list().size)
        science.tap(R.id.calc_btn_history)
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // Each history row is the formula and the result joined by a newline.
        assertEquals("2+3=\n5", list.adapter.getItem(0))
    }

    @Test
    fun resultIsReadBackAndKeysSound() {
        launch(science = true)
        val science = page<ScienceCalcFragmentZs>()
        science.tap(digit[1], digit[2], digit[3], digit[4], R.id.calc_btn_equal)
        idle(3000)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The result is spoken piece by piece as displayed, with the thousands separator as its
        // own piece: "1,234" becomes 1 , 2 3 4.
        assertEquals(listOf("1", ",", "2", "3", "4"), tts.spokenTextList.takeLast(5))
        science.tap(R.id.calc_btn_copy)
        // The copy key reads the raw result again, in one piece and without separators.
        assertEquals("1234", tts.lastSpokenText)
        science.tap(R.id.calc_btn_π)
        // Even a constant key such as π plays at least one tone.
        assertTrue(ShadowToneGenerator.getPlayedTones().isNotEmpty())
    }

    @Test
    fun copyKeyOpensTheCopyDialogForANonNegativeNumber() {
        launch(science = true)
        val science = page<ScienceCalcFragmentZs>()
        science.tap(digit[9], digit[9], R.id.calc_btn_equal)
        // The copy key on the second key page opens a dialog with the current result. Confirming
        // it puts that text on the system clipboard.
        page<RYSecondKindFragment>().tap(R.id.calc_key_copy)
        val dialog = ShadowDialog.getLatestDialog() as CopyNumberDialog
        assertEquals("99", dialog.findViewById<TextView>(R.id.tv_copy_number).text.toString())
        dialog.findViewById<View>(R.id.tv_copy_confirm).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("99", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // −5 is negative, so the copy key shows the not-a-number toast instead of a dialog.
        science.tap(R.id.calc_btn_clear, R.id.calc_btn_sub, digit[5], R.id.calc_btn_equal)
        page<RYSecondKindFragment>().tap(R.id.calc_key_copy)
        assertEquals("不是数字格式！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tabReopensLastCalculatorAndGuideShowsOnce() {
        launch(guideSeen = false)
        // With the guide unseen, opening the science calculator shows the guide overlay. Its
        // button advances one step per click. After two clicks the overlay is gone and the seen
        // flag is stored.
        activity.findViewById<View>(R.id.tv_science).performClick()
        idle()
        val guideButton = { activity.findViewById<TextView>(R.id.dialog_upload_TvEdit) }
        assertEquals("下一步", guideButton().text.toString())
        guideButton().performClick()
        guideButton().performClick()
        assertTrue(SpUtil.getBoolean("isGuideFirst"))
        assertNull(guideButton())
        // A fresh MainActivity reopens the science calculator used last. With the flag now set, it
        // shows no guide.
        openTab()
        assertTrue(activity.findViewById<View>(R.id.tv_science).isSelected)
        assertNull(guideButton())
    }
}
