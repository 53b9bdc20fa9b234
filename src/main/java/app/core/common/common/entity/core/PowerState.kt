/*
 * Holds the power connection; the numbers start at 0, temperature at null and charging at false.
 */
package app.core.common.common.entity.core

/** The power connection as DSBatteryViewModel reads it. */
class PowerState(var charging: Boolean = false) {
    var plugged = 0
    var levelPercent = 0
    var health = 0
    var temperature: String? = null
}
