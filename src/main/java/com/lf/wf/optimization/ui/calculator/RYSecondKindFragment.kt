/*
 * Reuses the first page's click wiring with its own layout and key map.
 */
package com.lf.wf.optimization.ui.calculator

import android.os.Handler
import app.core.lib.base.calc.tools.CalcPresenter
import com.lf.wf.optimization.R

/** Second page of science keys: √, power, logarithms and copy. */
class RYSecondKindFragment(presenter: CalcPresenter, handler: Handler) : RYFirstKindFragment(presenter, handler) {
    /**
     * This is a getter, not a stored value, so the map is built when initView reads it, using the
     * presenter the superclass already holds.
     */
    override val keys: Map<Int, String>
        get() = mapOf(
            R.id.calc_key_sqrt to "√", R.id.calc_key_pow to "^", R.id.calc_key_ln to "ln(",
            R.id.calc_key_lg to "lg(", R.id.calc_key_copy to presenter.copyKey
        )

    override fun getLayoutId(): Int = R.layout.fragment_calc_keys_second
}
