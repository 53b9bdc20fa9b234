/*
 * Binds each id-to-token pair in keys to a button on a science keypad page. Subclasses swap the
 * page by overriding keys and the layout. Presses go to the presenter and handler passed in, which
 * are shared with the hosting science calculator.
 */
package com.lf.wf.optimization.ui.calculator

import android.os.Handler
import android.view.View
import app.core.lib.base.calc.tools.CalcPresenter
import app.core.lib.base.calc.tools.KeyVoice
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseFragment

/**
 * First page of science keys. Keys share the science page's presenter and stop its read-back.
 */
open class RYFirstKindFragment(protected val presenter: CalcPresenter, private val handler: Handler) :
    DSBaseFragment() {
    protected open val keys: Map<Int, String>
        get() = mapOf(
            R.id.calc_key_left to "(", R.id.calc_key_right to ")",
            R.id.calc_key_sin to "sin(", R.id.calc_key_cos to "cos(", R.id.calc_key_tan to "tan("
        )

    override fun getLayoutId(): Int = R.layout.fragment_calc_keys_first

    override fun initView() {
        for ((id, token) in keys) {
            requireView().findViewById<View>(id).setOnClickListener {
                // The copy token only runs the presenter's operate. It returns before the typing
                // message is removed, the equals key is enabled or a sound is played.
                if (token == presenter.copyKey) {
                    presenter.operate(token)
                    return@setOnClickListener
                }
                handler.removeMessages(ScienceCalcFragmentZs.getTypingMessageId())
                ScienceCalcFragmentZs.setEqualEnabled(true)
                KeyVoice.playSound(100000)
                presenter.input(token)
            }
        }
    }

    override fun initData() {}
}
