/*
 * Keeps one process-wide instance. The name is stored as given, and wifiName falls back to a fixed
 * placeholder text when no name was set or null was stored.
 */
package com.base.lib.core.data

/** The current Wi-Fi: its name, written by the Wi-Fi tab, and the last measured speed. */
class WifiNameHolder private constructor() {
    private var name: String? = null
    private var speed = 0f

    fun updateName(name: String?) {
        this.name = name
    }

    fun wifiName(): String = name ?: "未知"

    fun setSpeedValue(value: Float) {
        speed = value
    }

    companion object {
        private val INSTANCE = WifiNameHolder()

        @JvmStatic
        fun getInstance(): WifiNameHolder = INSTANCE
    }
}
