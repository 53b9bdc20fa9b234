/*
 * 1536 KB/s gives 1.5 MB/s; Locale.US keeps the decimal separator a dot in every locale.
 */
package lib.app.common.base.speed

import java.util.Locale

/** Speed units for the speed test: KB/s to MB/s, and the two-decimal text shown. */
object SpeedFormat {
    class Size(val value: Double)

    fun formartkbSize(kb: Long) = Size(kb / 1024.0)

    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
