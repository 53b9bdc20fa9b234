/*
 * Looks up a saved Wi-Fi configuration by name, records its stored SSID through WifiSsidUtil and,
 * when asked, removes it from the saved networks; one shared instance holds the WifiManager.
 */
package com.tool.wifi.core.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import com.lf.wf.optimization.app.DSApplication

import com.tool.wifi.core.util.WifiSsidUtil

@SuppressLint("MissingPermission")
class WifiConfigHelper {

    /**
     * Read when the instance is built, so DSApplication.instance must already be set at the first
     * access to instance.
     */
    private  val appContext = DSApplication.instance.applicationContext
    private val wifiManager: WifiManager

    init {
        wifiManager = appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    companion object {
        /**
         * Built on first access. SYNCHRONIZED makes concurrent first calls share one instance.
         */
        val instance: WifiConfigHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WifiConfigHelper() }
    }

    /**
     * ssid must be passed without quotes: a saved SSID stored as "MyNet" in quotes matches MyNet.
     * Every quote character in the saved name is stripped, not only the outer pair.
     */
    @SuppressLint("MissingPermission")
    fun forgetNetwork(ssid: String?, bssid: String?, forget: Boolean?) {
        // 已保存配置的 SSID 带引号，比较前先去掉
        val foundConfig: WifiConfiguration? = wifiManager.getConfiguredNetworks().find {
            // Only the first saved config whose unquoted SSID matches is used. A null ssid never
            // matches.
            it.SSID.replace("\"","") == ssid
        }

        if (foundConfig != null) {
            // The quoted SSID is recorded even when forget is false.
            WifiSsidUtil.recordSsid(foundConfig.SSID)
        }
        // forget must not be null, or this throws.
        if (forget!! && foundConfig != null) {
            wifiManager.removeNetwork(foundConfig.networkId)
        }
    }
}
