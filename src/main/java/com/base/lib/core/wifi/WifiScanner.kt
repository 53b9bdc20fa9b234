/*
 * Runs its checks in a fixed order and stops at the first that fails. It always reports whether
 * Wi-Fi is on, then shows the location hint when the permission is missing, then the location
 * settings when the service is off, and only then builds the list. Results with empty names are
 * dropped, duplicates keep their first entry, and a stable sort moves the connected name to the
 * front.
 */
package com.base.lib.core.wifi

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.location.LocationManagerCompat
import com.lf.wf.optimization.ext.isPermissionGranted
import com.lf.wf.optimization.wificore.DSWfInfo

/**
 * The Wi-Fi scanner: checks Wi-Fi, the location permission and the location service, then lists,
 * the connected network first and the rest in scan order.
 */
object WifiScanner {
    fun scan(context: Context, listener: WifiAdapterListener) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        listener.setActive(wifiManager.isWifiEnabled)
        if (!wifiManager.isWifiEnabled) return
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) return listener.showLocationHint()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) return listener.showLocationSettings()
        // startScan only requests a scan; scanResults returns the latest completed results.
        wifiManager.startScan()
        val current = WifiStateHelper.getWifiState().ssid
        listener.updateList(wifiManager.scanResults.filter { it.SSID.isNotEmpty() }.distinctBy { it.SSID }
            .sortedByDescending { it.SSID == current }.map {
            DSWfInfo().apply {
                ssid = it.SSID
                // Maps dBm to 0 to 100: -65 gives 70, -50 or stronger gives 100, and -100 or
                // weaker gives 0.
                level = (2 * (it.level + 100)).coerceIn(0, 100)
                security = when {
                    it.capabilities.contains("WPA") || it.capabilities.contains("RSN") -> "WPA/WPA2"
                    it.capabilities.contains("WEP") -> "WEP"
                    else -> "无"
                }
            }
        })
    }
}
