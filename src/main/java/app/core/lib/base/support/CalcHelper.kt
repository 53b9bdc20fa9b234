/*
 * Holds the error text, which results are checked against by exact equality.
 */
package app.core.lib.base.support

/** The calculator's error text. */
object CalcHelper {
    const val ERROR = "错误"

    fun isError(text: String): Boolean = text == ERROR
}
