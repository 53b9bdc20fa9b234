/*
 * Checks the salary and bonus tax pages of TaxActivity. Inputs are typed into its fields, refusals
 * are read from the newest toast, and pickers for city and deduction items are run as separate
 * activities whose results are handed back by pick. A valid press starts a result activity, which
 * is built from that intent so its printed figures can be checked. monthlyTax is also tested
 * directly at each bracket edge, and the pager's tab buttons are checked to follow swipes in both
 * directions.
 */
package com.lf.wf.optimization.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.main.TaxActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaxTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A null intent lets Robolectric use its default launch intent.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the newest toast, which may be older than this click if the click raises none.
     */
    private fun Activity.toastOn(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Runs the picker started from the tax page and hands its result back. */
    private fun <T : Activity> TaxActivity.pick(cls: Class<T>, choose: T.() -> Unit) {
        // Takes the next started-for-result request, which must target the picker class that was
        // named.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(cls.name, request.component!!.className)
        val picker = launch(cls, request)
        picker.choose()
        val shadow = shadowOf(picker)
        // The picker must have set RESULT_OK. receiveResult then passes the picker's result intent
        // to the tax page together with the original request.
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        shadowOf(this).receiveResult(request, shadow.resultCode, shadow.resultIntent)
    }

    @Test
    fun salaryTaxFromCityAndItems() {
        val tax = launch(TaxActivity::class.java)
        // Checks run in order: empty wage, then an unparseable number, then zero.
        assertEquals("请输入税前工资！", tax.toastOn(R.id.bt_start_1))
        tax.findViewById<EditText>(R.id.et_preTaxWages).setText(".")
        assertEquals("输入的数字不合法！", tax.toastOn(R.id.bt_start_1))
        tax.findViewById<EditText>(R.id.et_preTaxWages).setText("0")
        assertEquals("税前工资不能为0！", tax.toastOn(R.id.bt_start_1))

        // Picking position 5 shows 广州. Picking position 2 shows 上海市 and also fills the housing
        // field with 7 and the tax-free field with 36549.
        tax.findViewById<View>(R.id.tv_city).performClick()
        tax.pick(DSSelectCityActivity::class.java) {
            findViewById<ListView>(R.id.listview).performItemClick(null, 5, 0)
        }
        assertEquals("广州", tax.text(R.id.tv_city))
        tax.findViewById<View>(R.id.tv_city).performClick()
        tax.pick(DSSelectCityActivity::class.java) {
            findViewById<ListView>(R.id.listview).performItemClick(null, 2, 0)
        }
        assertEquals("上海市", tax.text(R.id.tv_city))
        assertEquals("7", tax.text(R.id.et_housing))
        assertEquals("36549", tax.text(R.id.et_taxFree))

        tax.findViewById<View>(R.id.tv_items).performClick()
        tax.pick(DSSelectItemActivity::class.java) {
            // The explain link opens DSItemExplainActivity without leaving the picker.
            findViewById<View>(R.id.tv_explain).performClick()
            assertEquals(DSItemExplainActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
            val boxes = findViewById<LinearLayout>(R.id.ll_items)
            (boxes.getChildAt(1) as CheckBox).performClick()
            (boxes.getChildAt(4) as CheckBox).performClick()
            findViewById<View>(R.id.bt_confirm).performClick()
        }
        assertEquals("2项(3400元)", tax.text(R.id.tv_items))

        // Worked: 20000 − 3500 insurance − 3400 items − 5000 = 8100 taxable. The tax is 90 + 10% ×
        // (8100 − 3000) = 600, and take-home pay is 20000 − 3500 − 600 = 15900.
        tax.findViewById<EditText>(R.id.et_preTaxWages).setText("20000")
        tax.findViewById<View>(R.id.bt_start_1).performClick()
        val result = launch(DSTaxSalaryResultActivity::class.java, shadowOf(tax).nextStartedActivity)
        assertEquals("3500.00", result.text(R.id.tv_insurance))
        assertEquals("8100.00", result.text(R.id.tv_taxable))
        assertEquals("600.00", result.text(R.id.tv_tax))
        assertEquals("15900.00", result.text(R.id.tv_take_home))
    }

    @Test
    fun monthlyTaxAtBracketEdges() {
        // Each edge adds the band rate times the band width: 3000 × 3% = 90, +9000 × 10% = 990,
        // +13000 × 20% = 3590, +10000 × 25% = 6090, +20000 × 30% = 12090, +25000 × 35% = 20840,
        // and one unit at 45% gives 20840.45.
        val edges = mapOf(
            0.0 to 0.0, 3000.0 to 90.0, 12000.0 to 990.0, 25000.0 to 3590.0,
            35000.0 to 6090.0, 55000.0 to 12090.0, 80000.0 to 20840.0, 80001.0 to 20840.45
        )
        // The second assert moves 0.001 past each edge and allows 0.01, so tax must not jump where
        // two bands meet.
        edges.forEach { (taxable, tax) ->
            assertEquals("$taxable", tax, DSTaxSalaryResultActivity.monthlyTax(taxable), 0.001)
            // each bracket continues its lower neighbour
            assertEquals("$taxable+", tax, DSTaxSalaryResultActivity.monthlyTax(taxable + 0.001), 0.01)
        }
    }

    @Test
    fun bonusTaxChecksThenShowsResult() {
        val tax = launch(TaxActivity::class.java)
        // The bonus is checked before the monthly salary.
        assertEquals("请输入年终奖！", tax.toastOn(R.id.bt_start_2))
        tax.findViewById<EditText>(R.id.et_annualBonusTax).setText("36000")
        tax.findViewById<EditText>(R.id.et_montPreTaxBalary).setText("1.2.3")
        assertEquals("输入的数字不合法！", tax.toastOn(R.id.bt_start_2))
        tax.findViewById<EditText>(R.id.et_montPreTaxBalary).setText("10000")
        // Worked: 36000 / 12 = 3000, which falls in the 10% band, so tax is 3600 − 105 = 3495 and
        // take-home is 32505.
        tax.findViewById<View>(R.id.bt_start_2).performClick()
        val result = launch(DSTaxAwardsResultActivity::class.java, shadowOf(tax).nextStartedActivity)
        assertEquals("3495.00", result.text(R.id.tv_incomeTax))
        assertEquals("32505.00", result.text(R.id.tv_hand_salary))
        assertEquals("36000.00", result.text(R.id.tv_preTaxIncome))
        // A monthly share of 35000.50 falls in the 30% band.
        tax.findViewById<EditText>(R.id.et_annualBonusTax).setText("420006")
        tax.findViewById<EditText>(R.id.et_montPreTaxBalary).setText("8000")
        tax.findViewById<View>(R.id.bt_start_2).performClick()
        val share = launch(DSTaxAwardsResultActivity::class.java, shadowOf(tax).nextStartedActivity)
        // 420006 × 30% = 126001.80, less 2755, gives 123246.80.
        assertEquals("123246.80", share.text(R.id.tv_incomeTax))
        assertEquals("296759.20", share.text(R.id.tv_hand_salary))
        // Below 3500 the shortfall comes off the bonus first: 10% of 35500 less 105.
        tax.findViewById<EditText>(R.id.et_annualBonusTax).setText("36000")
        tax.findViewById<EditText>(R.id.et_montPreTaxBalary).setText("3000")
        tax.findViewById<View>(R.id.bt_start_2).performClick()
        val low = launch(DSTaxAwardsResultActivity::class.java, shadowOf(tax).nextStartedActivity)
        assertEquals("3445.00", low.text(R.id.tv_incomeTax))
    }

    @Test
    fun recreatedTaxScreenKeepsOneFragment() {
        // recreate destroys and rebuilds the activity, and exactly one DSTaxFragment must exist
        // afterwards, not a second one added beside the restored one.
        val controller = Robolectric.buildActivity(TaxActivity::class.java).setup().recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is DSTaxFragment })
    }

    @Test
    fun tabButtonsAndSwipesSwitchPages() {
        val tax = launch(TaxActivity::class.java)
        val pager = tax.findViewById<ViewPager>(R.id.viewPager)
        // bgColor marks the selected tab button and textNight the unselected one.
        val selected = tax.getColor(R.color.bgColor)
        tax.findViewById<View>(R.id.tax_btn_two).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(selected, tax.findViewById<TextView>(R.id.tax_btn_two).currentTextColor)
        pager.currentItem = 0
        assertEquals(selected, tax.findViewById<TextView>(R.id.tax_btn_one).currentTextColor)
        assertEquals(tax.getColor(R.color.textNight), tax.findViewById<TextView>(R.id.tax_btn_two).currentTextColor)
    }
}
