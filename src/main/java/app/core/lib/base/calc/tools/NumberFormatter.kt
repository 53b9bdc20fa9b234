/*
 * Reverses the digits, cuts them into threes and reverses back, so "1234" becomes "1,234".
 */
package app.core.lib.base.calc.tools

/** Groups the digits of an integer part by thousands: "1234567" -> "1,234,567". */
object NumberFormatter {
    fun format(digits: String): String = digits.reversed().chunked(3).joinToString(",").reversed()
}
