/*
 * Wires the basic keypad's buttons to a CalcPresenter. Each press plays a key sound and feeds a
 * token or a command to the presenter. The presenter reports the formula and the current input
 * back through its listener, and they are shown in two TextViews. The copy and calculated-result
 * callbacks do nothing.
 */
package com.lf.wf.optimization.ui.calculator

import android.view.View
import android.widget.TextView
import app.core.lib.base.calc.tools.CalcPresenter
import app.core.lib.base.calc.tools.KeyVoice
import app.core.lib.base.calc.tools.KeyboardType
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseFragment

/** Basic calculator: digits, + − × ÷, ., %, =, clear and erase. */
class RYBasicCalcFragment : DSBaseFragment() {
    private val presenter = CalcPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_basic_calc

    override fun initView() {
        val formula = requireView().findViewById<TextView>(R.id.tv_ca_formula)
        val input = requireView().findViewById<TextView>(R.id.et_ca_input)
        presenter.setListener(object : CalcPresenter.CalcListener {
            override fun onDisplay(expression: String?) {
                formula.text = expression
            }

            override fun onInput(expression: String?) {
                input.text = expression
            }

            override fun onCopy() {}

            override fun onCalculated(result: String?) {}
        })
        val keys = mapOf(
            R.id.calc_btn_add to "+", R.id.calc_btn_sub to "-", R.id.calc_btn_mul to "×", R.id.calc_btn_div to "÷",
            R.id.calc_btn_decimal to ".", R.id.calc_btn_percent to "%", R.id.calc_btn_equal to "="
        )
        for ((id, token) in keys) {
            requireView().findViewById<View>(id).setOnClickListener {
                // The decimal key's sound is chosen by its token; every other operator key's sound
                // is chosen by its view id.
                if (id == R.id.calc_btn_decimal) KeyVoice.playSound(token) else KeyVoice.playSound(id)
                presenter.input(token)
            }
        }
        // The index into buttonIds is the digit itself, so buttonIds must list the keys for 0
        // through 9 in that order; index 3 types "3".
        KeyboardType.CALCULATOR.buttonIds.forEachIndexed { digit, id ->
            requireView().findViewById<View>(id).setOnClickListener {
                KeyVoice.playSound(digit.toString())
                presenter.input(digit.toString())
            }
        }
        requireView().findViewById<View>(R.id.calc_btn_clear).setOnClickListener {
            KeyVoice.playSound(R.id.calc_btn_clear)
            // Clear and erase go through operate with the presenter's own command keys, not
            // through input.
            presenter.operate(presenter.clearKey)
        }
        requireView().findViewById<View>(R.id.calc_btn_erase).setOnClickListener {
            KeyVoice.playSound(R.id.calc_btn_erase)
            presenter.operate(presenter.eraseKey)
        }
    }

    override fun initData() {}
}
