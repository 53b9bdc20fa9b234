/*
 * Rounds a double to scale decimal places, with halves rounded away from zero.
 */
package app.common.core.core.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    fun round(value: Double, scale: Int): Double = BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
