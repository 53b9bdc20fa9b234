/*
 * Receives each status change of a join as one plain string.
 */
package com.tool.wifi.core.network

/**
 * Told when the Wi-Fi being joined connects or disconnects ("CONNECTED" / "DISCONNECTED").
 */
interface WifiConnectListener {
    fun onWifiStatusChanged(status: String)
}
