/*
 * Checks the mortgage form and its result screen under Robolectric. The form test fills the
 * business-loan fields step by step, presses start and reads each refusal from the newest toast,
 * fixing only the field that toast named before pressing again. The last press must start
 * DSMortgageResultActivity with a MortgageData under the "mortgage" extra. The result tests skip
 * the form, build that intent themselves and read the figures the result screen prints. stopKoin
 * clears the global Koin context after every test.
 */
package com.lf.wf.optimization.ui.mortgage

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.main.MortgageActivity
import common.lib.base.core.mortgage.calc.MortgageData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MortgageTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Idles the main looper after setup, so work posted during creation has run before the test
     * reads any view.
     */
    private fun open(): Activity {
        val activity = Robolectric.buildActivity(MortgageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Returns the newest toast text, not a toast tied to this click, so each check in a row must
     * expect a different message to prove the press raised a new one.
     */
    private fun Activity.toastOnStart(): String? {
        findViewById<View>(R.id.bt_start_1).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun businessInputIsCheckedThenOpensResult() {
        val activity = open()
        // With every field empty, the amount is the first field checked.
        assertEquals("请输入贷款金额！", activity.toastOnStart())
        activity.type(R.id.et_business_amount, "100")
        activity.type(R.id.et_business_rate, "4.9")
        // A term of zero gets the same prompt as an empty term.
        activity.type(R.id.et_business_years, "0")
        assertEquals("请输入贷款年限！", activity.toastOnStart())
        activity.type(R.id.et_business_years, "1.2.3")
        assertEquals("输入的数字不合法！", activity.toastOnStart())
        // Thirty years is the longest term accepted, so 31 is refused.
        activity.type(R.id.et_business_years, "31")
        assertEquals("贷款期限最高为30年！", activity.toastOnStart())
        activity.type(R.id.et_business_years, "30")
        // The amount is counted in units of ten thousand, and 9999 is the largest accepted, so
        // 10000 is refused.
        activity.type(R.id.et_business_amount, "10000")
        assertEquals("贷款金额最高为9999w元！", activity.toastOnStart())
        activity.type(R.id.et_business_amount, "100")
        activity.type(R.id.et_business_rate, "0")
        assertEquals("贷款利率需要大于0", activity.toastOnStart())
        activity.type(R.id.et_business_rate, "4.9")
        // Choosing decreasing capital puts that method's text into the repayMethod of the
        // MortgageData that is sent.
        activity.findViewById<RadioButton>(R.id.repay_decreasing_capital).performClick()
        activity.findViewById<View>(R.id.bt_start_1).performClick()
        // nextStartedActivity takes the oldest intent from the shadow's queue of started
        // activities.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DSMortgageResultActivity::class.java.name, started.component!!.className)
        assertEquals(
            MortgageData(repayMethod = "等额本金", totalCapital = "100", term = "30", rate = "4.9"),
            started.getSerializableExtra("mortgage")
        )
    }

    @Test
    fun tabsAndSwipesSwitchPages() {
        val activity = open()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).performClick()
        assertEquals(1, pager.currentItem)
        pager.currentItem = 2
        assertTrue(activity.findViewById<RadioButton>(R.id.mortgage_radio_three).isChecked)
        pager.currentItem = 0
        assertTrue(activity.findViewById<RadioButton>(R.id.mortgage_radio_one).isChecked)
    }

    /**
     * Builds the result screen straight from a MortgageData, with the same extra key the form
     * uses.
     */
    private fun result(data: MortgageData): Activity {
        val intent = android.content.Intent(
            org.robolectric.RuntimeEnvironment.getApplication(), DSMortgageResultActivity::class.java
        ).putExtra("mortgage", data)
        return Robolectric.buildActivity(DSMortgageResultActivity::class.java, intent).setup().get()
    }

    private fun Activity.shown(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun equalInstalmentsOnKnownLoan() {
        // Worked: 100 becomes a principal of 1,000,000, the monthly rate is 4.9% / 12 ≈ 0.0040833,
        // and the annuity over 360 months gives 5307.27. Interest uses the unrounded payment,
        // because 5307.27 × 360 would give 1910617.20.
        val activity = result(MortgageData(repayMethod = "等额本息", totalCapital = "100", term = "30", rate = "4.9"))
        assertEquals("5307.27", activity.shown(R.id.tv_monthly))
        assertEquals("360", activity.shown(R.id.tv_months))
        assertEquals("910616.19", activity.shown(R.id.tv_interest))
        assertEquals("1910616.19", activity.shown(R.id.tv_total))
        // The row for the monthly decrease is hidden when instalments are equal.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_decrease).visibility)
    }

    @Test
    fun equalPrincipalGivesFirstMonthAndDecrease() {
        // Worked: 1,000,000 / 360 = 2777.78 of principal, plus a first month's interest of
        // 1,000,000 × 0.0040833 = 4083.33, gives 6861.11. Each month's interest falls by 2777.78 ×
        // 0.0040833 = 11.34, and total interest is 4083.33 × 361 / 2 = 737041.67.
        val activity = result(MortgageData(repayMethod = "等额本金", totalCapital = "100", term = "30", rate = "4.9"))
        assertEquals("6861.11", activity.shown(R.id.tv_monthly))
        assertEquals("11.34", activity.shown(R.id.tv_decrease))
        assertEquals("737041.67", activity.shown(R.id.tv_interest))
    }

    @Test
    fun combinationAddsBusinessAndFundParts() {
        val activity = result(
            MortgageData(repayMethod = "等额本息", totalCapital = "100", rate = "4.9", fundAmount = "50", fundRate = "3.25", term = "30")
        )
        // Business 5307.27 plus 2176.03 for the fund's 500,000 at 3.25% gives 7483.30. The loan is
        // 1,500,000, and interest is 910616.19 plus the fund part's 283371.38.
        assertEquals("7483.30", activity.shown(R.id.tv_monthly))
        assertEquals("1500000.00", activity.shown(R.id.tv_loan))
        assertEquals("1193987.57", activity.shown(R.id.tv_interest))
        // With no business amount, only the fund part is computed.
        val fundOnly = result(MortgageData(repayMethod = "等额本息", fundAmount = "50", fundRate = "3.25", term = "30"))
        assertEquals("2176.03", fundOnly.shown(R.id.tv_monthly))
    }
}
