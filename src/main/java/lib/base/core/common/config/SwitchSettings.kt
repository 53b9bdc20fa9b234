/*
 * Stores one Boolean under a fixed SpUtil key; getInstance returns the object itself for callers
 * that expect an instance.
 */
package lib.base.core.common.config

import app.core.lib.common.util.SpUtil

/**
 * The settings screen's switch, remembered between starts.
 */
object SwitchSettings {
    private const val KEY = "switch_on"

    fun getInstance() = this

    fun isSwitchOn(): Boolean = SpUtil.getBoolean(KEY)

    fun setSwitchOn(on: Boolean) = SpUtil.putBoolean(KEY, on)
}
