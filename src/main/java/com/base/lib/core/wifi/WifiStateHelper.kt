/*
 * Reads WifiManager's connection info into a fresh WifiStateInfo on every call.
 */
package com.base.lib.core.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.lf.wf.optimization.app.DSApplication
import com.tool.wifi.core.network.WifiStateInfo

/** The current Wi-Fi connection. */
object WifiStateHelper {
    fun getWifiState(): WifiStateInfo {
        val wifiManager = DSApplication.context().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        // A null connection info leaves ssid null; quotes anywhere in the name are removed, so
        // "\"Home\"" becomes "Home".
        return WifiStateInfo().apply {
            // networkId -1 means no configured network is joined, so a radio that is on but idle
            // counts as not connected.
            isConnected = wifiManager.isWifiEnabled && info != null && info.networkId != -1
            // Without quotes, and "<unknown ssid>" as "unknown ssid", the forms the Wi-Fi tab compares.
            ssid = info?.ssid?.replace("\"", "")?.removeSurrounding("<", ">")
        }
    }
}
