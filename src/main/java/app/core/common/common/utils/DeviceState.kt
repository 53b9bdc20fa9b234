/*
 * Keeps one process-wide instance. Its junk size (1.0 to 5.0, one decimal), minutes (10 to 59) and
 * bandwidth (1.0 to 100.0, one decimal) are drawn once, when the instance is created, so every
 * screen shows the same figures.
 */
package app.core.common.common.utils

import java.util.Random

/** The device figures the tool screens show; each stays the same between calls. */
class DeviceState private constructor() {
    private val random = Random()
    private val junk = Math.round((1 + random.nextDouble() * 4) * 10) / 10.0
    private val minutes = 10 + random.nextInt(50)
    private val speed = Math.round((1 + random.nextDouble() * 99) * 10) / 10.0

    /** The temperature before the latest change, in whole degrees. */
    var level: Int = 0
        private set

    /**
     * Each write first moves the previous value, truncated, into level: setting 36.6 and then 40.2
     * leaves level at 36.
     */
    var temperature: Double = 0.0
        set(value) {
            level = field.toInt()
            field = value
        }

    fun junkSize(): Double = junk

    fun extendedMinutes(): Int = minutes

    fun bandwidth(): Double = speed

    companion object {
        private val INSTANCE = DeviceState()

        @JvmStatic
        fun getInstance(): DeviceState = INSTANCE
    }
}
