/*
 * Collects key strings as tokens, echoes their joined text to a CalcListener and, on "=",
 * evaluates it with the nested recursive-descent Parser. A successful result stays as the only
 * token, without grouping commas so the parser can read it again, while the listener gets a
 * grouped copy.
 */
package app.core.lib.base.calc.tools

import app.core.lib.base.support.CalcHelper
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Builds an expression from key tokens and evaluates it on "=": + − × ÷, ^, parentheses, π, e,
 * postfix ! and %, √, sin/cos/tan (in degrees or radians), ln and lg.
 */
class CalcPresenter {
    /**
     * onDisplay gets "expression=" after a calculation and "" on clear; onInput gets the current
     * entry or the shown result; onCalculated gets the raw, ungrouped result.
     */
    interface CalcListener {
        fun onDisplay(expression: String?)
        fun onInput(expression: String?)
        fun onCopy()
        fun onCalculated(result: String?)
    }

    val degrees = "deg"
    val radians = "rad"
    val clearKey = "clear"
    val eraseKey = "erase"
    val copyKey = "copy"

    private var listener: CalcListener? = null
    private val tokens = ArrayList<String>()
    /**
     * Read when "=" is pressed, so switching after typing "sin30" but before "=" still changes the
     * result.
     */
    private var inDegrees = true
    private var calculated = false

    fun setListener(listener: CalcListener) {
        this.listener = listener
    }

    fun input(token: String) {
        // After a result of 12, "+" gives "12+" while "3" gives "3"; the angle keys and "=" leave
        // the tokens alone.
        when (token) {
            degrees, radians -> inDegrees = token == degrees
            "=" -> calculate()
            else -> {
                // After a result an operand starts a new expression; an operator goes on from it.
                if (calculated && (token[0].isLetterOrDigit() || token[0] in ".(√")) tokens.clear()
                calculated = false
                tokens.add(token)
                listener?.onInput(tokens.joinToString(""))
            }
        }
    }

    fun operate(key: String) {
        if (key == copyKey) {
            listener?.onCopy()
            return
        }
        when (key) {
            clearKey -> {
                tokens.clear()
                listener?.onDisplay("")
            }
            // Removes one whole token, so "sin" or a kept result goes in one step.
            eraseKey -> if (tokens.isNotEmpty()) tokens.removeAt(tokens.size - 1)
        }
        calculated = false
        listener?.onInput(tokens.joinToString(""))
    }

    private fun calculate() {
        if (tokens.isEmpty()) return
        val expression = tokens.joinToString("")
        val result = evaluate(expression)
        val error = CalcHelper.isError(result)
        tokens.clear()
        if (!error) tokens.add(result)
        calculated = true
        listener?.onDisplay("$expression=")
        listener?.onInput(if (error) result else group(result))
        listener?.onCalculated(result)
    }

    private fun group(number: String): String {
        val sign = if (number.startsWith("-")) "-" else ""
        val fraction = number.substringAfter('.', "")
        return sign + NumberFormatter.format(number.removePrefix("-").substringBefore('.')) +
                (if (fraction.isEmpty()) "" else ".$fraction")
    }

    /**
     * Rounds to ten decimals and strips trailing zeros: 0.1+0.2 gives 0.30000000000000004, shown
     * as "0.3". toPlainString writes 100 as "100" rather than "1E+2", which the parser could not
     * read back.
     */
    private fun evaluate(expression: String): String = try {
        val value = Parser(expression, inDegrees).parse()
        if (value.isNaN() || value.isInfinite()) CalcHelper.ERROR
        else BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    } catch (e: RuntimeException) {
        CalcHelper.ERROR
    }

    /** Recursive descent; a missing ")" at the end closes itself, "2π" and "2(3)" multiply. */
    private class Parser(private val s: String, private val degrees: Boolean) {
        private var pos = 0

        fun parse(): Double {
            val value = expr()
            // Leftover text, such as an unmatched ")", makes the whole expression an error.
            require(pos == s.length)
            return value
        }

        private fun eat(text: String): Boolean {
            if (!s.startsWith(text, pos)) return false
            pos += text.length
            return true
        }

        private fun expr(): Double {
            var value = term()
            while (true) value = when {
                eat("+") -> value + term()
                eat("-") -> value - term()
                else -> return value
            }
        }

        private fun term(): Double {
            var value = unary()
            while (true) value = when {
                eat("×") -> value * unary()
                eat("÷") -> value / unary()
                // Any character that can start an operand multiplies implicitly, for example
                // "2sin30" is 1 in degrees and "3e" is 3×e; π counts as a letter and √ is listed
                // explicitly.
                pos < s.length && (s[pos].isLetterOrDigit() || s[pos] in ".(√") -> value * unary()
                else -> return value
            }
        }

        /**
         * Minus sits below ^, so "-2^2" is -4 and "2--3" is 5.
         */
        private fun unary(): Double = if (eat("-")) -unary() else power()

        private fun power(): Double {
            val base = postfix()
            // The exponent goes through unary, so ^ groups to the right: 2^3^2 is 512.
            return if (eat("^")) Math.pow(base, unary()) else base
        }

        private fun postfix(): Double {
            var value = primary()
            while (true) value = when {
                eat("!") -> factorial(value)
                eat("%") -> value / 100
                else -> return value
            }
        }

        private fun primary(): Double = when {
            eat("(") -> expr().also { eat(")") }
            eat("π") -> Math.PI
            eat("e") -> Math.E
            eat("√") -> Math.sqrt(postfix())
            eat("sin") -> Math.sin(angle(postfix()))
            eat("cos") -> Math.cos(angle(postfix()))
            eat("tan") -> angle(postfix()).let {
                // A near-zero cosine, as for tan90 in degrees, gives an error instead of a huge
                // value.
                require(Math.abs(Math.cos(it)) > 1e-12)
                Math.tan(it)
            }
            eat("ln") -> Math.log(postfix())
            eat("lg") -> Math.log10(postfix())
            else -> {
                val start = pos
                while (pos < s.length && (s[pos].isDigit() || s[pos] == '.')) pos++
                s.substring(start, pos).toDouble()
            }
        }

        private fun angle(value: Double) = if (degrees) Math.toRadians(value) else value

        /**
         * Whole non-negative numbers only: 5! is 120, 2.5! fails, and 171! overflows to Infinity,
         * which evaluate reports as an error.
         */
        private fun factorial(n: Double): Double {
            require(n >= 0 && n == Math.floor(n))
            var result = 1.0
            for (i in 2..minOf(n, 171.0).toInt()) result *= i
            return result
        }
    }
}
