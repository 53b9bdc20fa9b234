/*
 * Matches the whole string, so "-1", ".5", "5." and "1e3" all fail.
 */
package common.lib.base.core.mortgage.calc

/**
 * The one number check: a plain decimal number such as "12" or "4.9".
 */
object InputValidator {
    private val plainNumber = Regex("\\d+(\\.\\d+)?")

    fun isValid(s: String): Boolean = plainNumber.matches(s)
}
