/*
 * initData reads a TaxBean and derives social insurance, the housing contribution, taxable income
 * and tax, showing each with two decimals. Each contribution is a rate applied to a wage held
 * between a floor and a ceiling. monthlyTax applies the matching bracket's rate minus its quick
 * deduction.
 */
package com.lf.wf.optimization.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.common.base.core.model.tax.TaxBean
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ui.base.DSBaseActivity
import java.util.Locale

/**
 * Monthly salary tax. The city's twelve values are, in TaxBean's order: social-insurance base
 * floor and ceiling, housing-fund %, unemployment %, medical %, a fixed medical amount, fund base
 * floor, pension %, the basic deduction, fund base ceiling, injury % and maternity %.
 * An empty field counts as 0.
 */
class DSTaxSalaryResultActivity : DSBaseActivity() {

    override fun getLayoutId(): Int = R.layout.ds_activity_tax_salary_result

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<View>(R.id.iv_back).click { finish() }
    }

    override fun initData() {
        val bean = intent.getSerializableExtra(EXTRA) as TaxBean
        val wages = bean.preTaxWages.toDouble()
        // Social part: the wage held between bonus and taxFree, times the sum of the five
        // percentages divided by 100, plus other as a fixed amount.
        val social = base(wages, bean.bonus, bean.taxFree) * (num(bean.pension) + num(bean.medical) +
                num(bean.unemployment) + num(bean.annualBonus) + num(bean.specialDeduction)) / 100 + num(bean.other)
        // Housing part: the wage held between insurance and fund, times housing divided by 100.
        val insurance = social + base(wages, bean.insurance, bean.fund) * num(bean.housing) / 100
        // Floored at 0. For example, 10,000 in wages, 1,500 in insurance, a deduction of 5,000 and
        // 2,000 of items leave 1,500 taxable.
        val taxable = maxOf(0.0, wages - insurance - num(bean.deduction) - bean.specialItemTotal)
        val tax = monthlyTax(taxable)
        findViewById<TextView>(R.id.tv_city).text = bean.city
        text(R.id.tv_wages, wages)
        text(R.id.tv_insurance, insurance)
        text(R.id.tv_special, bean.specialItemTotal.toDouble())
        text(R.id.tv_taxable, taxable)
        text(R.id.tv_tax, tax)
        text(R.id.tv_take_home, wages - insurance - tax)
    }

    /**
     * Non-numeric text counts as 0 as well.
     */
    private fun num(s: String): Double = s.toDoubleOrNull() ?: 0.0

    /** The wage held between the floor and the ceiling of a contribution base. */
    private fun base(wages: Double, floor: String, ceiling: String): Double =
        minOf(maxOf(wages, num(floor)), num(ceiling))

    private fun text(id: Int, value: Double) {
        findViewById<TextView>(id).text = "%.2f".format(Locale.US, value)
    }

    companion object {
        private const val EXTRA = "taxBean"

        /** Monthly table: upper bound of taxable income, rate, quick deduction. */
        private val TABLE = arrayOf(
            doubleArrayOf(3000.0, 0.03, 0.0),
            doubleArrayOf(12000.0, 0.10, 210.0),
            doubleArrayOf(25000.0, 0.20, 1410.0),
            doubleArrayOf(35000.0, 0.25, 2660.0),
            doubleArrayOf(55000.0, 0.30, 4410.0),
            doubleArrayOf(80000.0, 0.35, 7160.0),
            doubleArrayOf(Double.MAX_VALUE, 0.45, 15160.0)
        )

        fun monthlyTax(taxable: Double): Double {
            // The last bound is Double.MAX_VALUE, so first always finds a row. 1,500 falls in the
            // 3,000 row and gives 1,500 × 0.03 − 0 = 45; 5,000 gives 5,000 × 0.10 − 210 = 290.
            val row = TABLE.first { taxable <= it[0] }
            return taxable * row[1] - row[2]
        }

        fun start(activity: Activity, bean: TaxBean) {
            activity.startActivity(Intent(activity, DSTaxSalaryResultActivity::class.java).putExtra(EXTRA, bean))
        }
    }
}
