/*
 * Holds one battery reading; the numeric fields stay 0 and the texts null until they are set.
 */
package app.core.common.common.entity.core

/** One battery reading, as DSBatteryViewModel reads it from ACTION_BATTERY_CHANGED. */
class BatteryInfo {
    var voltage: String? = null
    var technology: String? = null
    var temperature: String? = null
    var status = 0
    var levelPercent = 0
    var percentText: String? = null
    var health = 0
}
