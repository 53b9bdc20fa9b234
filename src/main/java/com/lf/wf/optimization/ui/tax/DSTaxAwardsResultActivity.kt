/*
 * Shows an income-tax result screen. initData reads the pre-tax income and monthly salary from the
 * launching intent and gets the tax from calcIncomeTax. It then fills three text views with
 * take-home pay, tax and pre-tax income, each rounded half-up to two decimals. calcIncomeTax picks
 * a bracket from a monthly figure but applies the rate to a whole amount, which defaults to the
 * preTaxIncome field, so initData sets that field before calling it. initView only wires the title
 * bar, title text and back button.
 */
package com.lf.wf.optimization.ui.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity

import java.math.BigDecimal

class DSTaxAwardsResultActivity : DSBaseActivity() {
    @JvmField
    var preTaxIncome: BigDecimal? = null
    @JvmField
    var monthSalary: String? = null
    override fun initData() {
        // The BigDecimal constructor throws on null or non-numeric text, so a missing or malformed
        // extra ends initData here.
        preTaxIncome = BigDecimal(intent.getStringExtra("preTaxIncome"))
        monthSalary = intent.getStringExtra("monthSalary")
        if (null != preTaxIncome) {
            val preTax: BigDecimal
            preTax = if (monthSalary!!.toDouble() > 3_500) {
                calcIncomeTax(
                    preTaxIncome!!.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
                )
            } else {
                // Otherwise the shortfall 3500 - monthSalary is removed first: salary 3000 and
                // income 12500 give taxed 12000, bracket from 1000.00, tax 360. max turns a
                // negative taxed amount into 0, so the tax becomes 0.
                preTaxIncome!!.subtract(BigDecimal(3_500 - monthSalary!!.toDouble())).let { taxed ->
                    calcIncomeTax(
                        taxed.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP),
                        taxed.max(BigDecimal.ZERO)
                    )
                }
            }
            findViewById<TextView>(R.id.tv_hand_salary).setText(
                preTaxIncome!!.subtract(
                    preTax
                ).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            )
            findViewById<TextView>(R.id.tv_incomeTax).setText(
                preTax.setScale(
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).toString()
            )
            findViewById<TextView>(R.id.tv_preTaxIncome).setText(
                preTaxIncome!!.setScale(
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).toString()
            )
        }
    }

    /**
     * The bracket is chosen from preTax, but each rate and deduction is applied to preTaxIncome,
     * by default the field, so that field must be set first. Branches are tested in order, so 1500
     * falls into the 3% bracket.
     */
    fun calcIncomeTax(preTax: BigDecimal, preTaxIncome: BigDecimal? = this.preTaxIncome): BigDecimal {
        return if (preTax.toDouble() <= 1_500) {
            preTaxIncome!!.multiply(BigDecimal("0.03"))
        } else if (1_500 <= preTax.toDouble() && preTax.toDouble() <= 4_500) {
            // Upper brackets subtract a fixed deduction after multiplying: preTax 3000 with
            // preTaxIncome 36000 gives 3600 - 105 = 3495.
            preTaxIncome!!.multiply(BigDecimal("0.1")).subtract(BigDecimal("105"))
        } else if (4_500 <= preTax.toDouble() && preTax.toDouble() <= 9_000) {
            preTaxIncome!!.multiply(BigDecimal("0.2")).subtract(BigDecimal("555"))
        } else if (9_000 <= preTax.toDouble() && preTax.toDouble() <= 35_000) {
            preTaxIncome!!.multiply(BigDecimal("0.25")).subtract(BigDecimal("1005"))
        } else if (35_000 <= preTax.toDouble() && preTax.toDouble() <= 55_000) {
            preTaxIncome!!.multiply(BigDecimal("0.3")).subtract(BigDecimal("2755"))
        } else if (55_000 <= preTax.toDouble() && preTax.toDouble() <= 80_000) {
            preTaxIncome!!.multiply(BigDecimal("0.35")).subtract(BigDecimal("5505"))
        } else if (preTax.toDouble() > 80_000) {
            preTaxIncome!!.multiply(BigDecimal("0.45")).subtract(BigDecimal("13505"))
        } else BigDecimal.ZERO
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v -> finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_ds_awards_tax_result
    }
}
