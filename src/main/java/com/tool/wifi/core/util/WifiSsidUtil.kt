/*
 * Saves one SSID through SpUtil under a single fixed key.
 */
package com.tool.wifi.core.util

import app.core.lib.common.util.SpUtil

object WifiSsidUtil {
    /** Keeps the SSID of the last saved network that was forgotten. */
    fun recordSsid(ssid: String) {
        SpUtil.putString("forgotten_ssid", ssid)
    }
}
