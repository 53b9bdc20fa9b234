/*
 * Reads a MortgageData extra and computes the business part and the fund part separately with
 * repay. It then shows their sums: loan, months, first or fixed monthly payment, monthly decrease,
 * interest and total repayment. Each repay result is a three-number array, and the two arrays are
 * added slot by slot. Callers open this screen through start, which attaches the data.
 */
package com.lf.wf.optimization.ui.mortgage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ui.base.DSBaseActivity
import common.lib.base.core.mortgage.calc.MortgageData
import java.util.Locale
import kotlin.math.pow

/**
 * Repayment of a business, provident-fund or combination loan. A combination adds its two parts,
 * both repaid by the same method over the same term.
 */
class DSMortgageResultActivity : DSBaseActivity() {

    override fun getLayoutId(): Int = R.layout.ds_activity_mortgage_result

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "房贷计算结果"
        findViewById<View>(R.id.iv_back).click { finish() }
    }

    override fun initData() {
        val data = intent.getSerializableExtra(EXTRA) as MortgageData
        val months = data.term.toInt() * 12
        // Only this exact method text selects equal principal; any other value uses equal
        // installments.
        val equalPrincipal = data.repayMethod == "等额本金"
        val business = repay(data.totalCapital, data.rate, months, equalPrincipal)
        val fund = repay(data.fundAmount, data.fundRate, months, equalPrincipal)
        val loan = (data.totalCapital.toDouble() + data.fundAmount.toDouble()) * 10000
        val interest = business[2] + fund[2]
        text(R.id.tv_loan, loan)
        findViewById<TextView>(R.id.tv_months).text = months.toString()
        findViewById<TextView>(R.id.tv_monthly_label).text = if (equalPrincipal) "首月月供(元)" else "每月月供(元)"
        text(R.id.tv_monthly, business[0] + fund[0])
        text(R.id.tv_decrease, business[1] + fund[1])
        // The decrease row is shown only for equal principal, the only case where repay's second
        // slot can be non-zero.
        findViewById<View>(R.id.ll_decrease).visibility = if (equalPrincipal) View.VISIBLE else View.GONE
        text(R.id.tv_interest, interest)
        text(R.id.tv_total, loan + interest)
    }

    private fun text(id: Int, value: Double) {
        findViewById<TextView>(id).text = "%.2f".format(Locale.US, value)
    }

    /**
     * First month's payment, monthly decrease and total interest of one loan (amount in 10,000
     * yuan, annual rate in %). A part that is not borrowed costs nothing.
     */
    private fun repay(amount: String, rate: String, months: Int, equalPrincipal: Boolean): DoubleArray {
        val principal = amount.toDouble() * 10000
        if (principal == 0.0) return DoubleArray(3)
        val r = rate.toDouble() / 100 / 12
        if (equalPrincipal) {
            val part = principal / months
            // Equal principal example: amount 1 at 12% over 12 months gives principal 10,000 and r
            // 0.01. The first month is 833.33 + 100 = 933.33, the decrease is 8.33, and the
            // interest is 13 × 10,000 × 0.01 / 2 = 650.
            return doubleArrayOf(part + principal * r, part * r, (months + 1) * principal * r / 2)
        }
        val growth = (1 + r).pow(months)
        // Equal installments, same loan: growth 1.01^12 ≈ 1.1268 gives 888.49 a month, and 888.49
        // × 12 − 10,000 ≈ 661.85 in interest.
        val monthly = principal * r * growth / (growth - 1)
        return doubleArrayOf(monthly, 0.0, monthly * months - principal)
    }

    companion object {
        private const val EXTRA = "mortgage"

        fun start(activity: Activity, data: MortgageData) {
            activity.startActivity(Intent(activity, DSMortgageResultActivity::class.java).putExtra(EXTRA, data))
        }
    }
}
