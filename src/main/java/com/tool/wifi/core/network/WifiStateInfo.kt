/*
 * Holds a mutable snapshot of Wi-Fi connection fields and renders them as one line in toString.
 * The companion's connected() is separate from these fields and asks the system
 * ConnectivityManager each time. It returns false when there is no active network.
 */
package com.tool.wifi.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.lf.wf.optimization.app.DSApplication

class WifiStateInfo {
    companion object {
        /** Whether a network is connected now (the system's active network). */
        fun connected(): Boolean =
            (DSApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected == true
    }

    var isConnected: Boolean = false
    var detailedState: NetworkInfo.DetailedState? = null
    var wifiInfo: NetworkInfo? = null
    var ssid: String? = null
    var BSSID: String? = null
        fun updateState(empty: Boolean) {

        }
        fun updateFlag(empty: Boolean) {

        }
    /**
     * Joins all five fields in declaration order, and null fields print as "null".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("isConnected : " + isConnected)
        sb.append(" detailedState : " + detailedState)
        sb.append(" wifiInfo : " + wifiInfo)
        sb.append(" ssid : " + ssid)
        sb.append(" bssid : " + BSSID)
        return sb.toString()
    }
}
