/*
 * Drives CalcPresenter only through its key input, as a keyboard would, and checks what it reports
 * to its listener. Each case builds a fresh presenter, optionally switches it to radians, feeds
 * the keys, presses "=" and returns the value passed to onCalculated. The last expression passed
 * to onInput is kept in a field, so a test can check the formatted display of the case it just
 * ran.
 */
package app.core.lib.base.calc.tools

import org.junit.Assert.assertEquals
import org.junit.Test

class CalcPresenterTest {
    /**
     * Overwritten by every onInput and never reset between calc calls, so it must be read right
     * after the calc it belongs to.
     */
    private var shown: String? = null

    private fun calc(vararg keys: String, radians: Boolean = false): String? {
        val presenter = CalcPresenter()
        var calculated: String? = null
        presenter.setListener(object : CalcPresenter.CalcListener {
            override fun onDisplay(expression: String?) {}
            override fun onInput(expression: String?) {
                shown = expression
            }
            override fun onCopy() {}
            override fun onCalculated(result: String?) {
                calculated = result
            }
        })
        // presenter.radians is itself an input key that toggles the angle mode. It goes first so
        // that every later trig key uses radians instead of the default degrees.
        if (radians) presenter.input(presenter.radians)
        keys.forEach { presenter.input(it) }
        presenter.input("=")
        return calculated
    }

    @Test
    fun precedenceAndParentheses() {
        assertEquals("14", calc("2", "+", "3", "×", "4"))
        assertEquals("20", calc("(", "2", "+", "3", ")", "×", "4"))
        assertEquals("-4", calc("-", "2", "^", "2"))
        assertEquals("512", calc("2", "^", "3", "^", "2"))
        assertEquals("6.2831853072", calc("2", "π"))
        // 200×15% is 30, and 30÷(2+8, with the parenthesis left open, gives 3, so "=" closes
        // pending parentheses.
        assertEquals("3", calc("2", "0", "0", "×", "1", "5", "%", "÷", "(", "2", "+", "8"))
        assertEquals("1234567.5", calc("1", "2", "3", "4", "5", "6", "7", ".", "5"))
        assertEquals("1,234,567.5", shown)
    }

    @Test
    fun degreesAndRadians() {
        // In the default degree mode π counts as about 3.14159 degrees, and its sine is about
        // 0.0548.
        assertEquals("0.0548036651", calc("sin(", "π"))
        assertEquals("0.5", calc("cos(", "π", "÷", "3", radians = true))
        assertEquals("错误", calc("tan(", "9", "0"))
    }

    @Test
    fun divisionByZeroIsAnError() {
        assertEquals("错误", calc("1", "÷", "0"))
        assertEquals("错误", shown)
        assertEquals("错误", calc("0", "÷", "(", "2", "-", "2", ")"))
    }

    @Test
    fun factorialNeedsANonNegativeInteger() {
        assertEquals("120", calc("5", "!"))
        assertEquals("错误", calc("2", ".", "5", "!"))
        assertEquals("错误", calc("(", "-", "3", ")", "!"))
    }
}
