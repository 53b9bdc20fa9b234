/*
 * Marks the fragment active, then turns Wi-Fi on through WifiManager; enabling is skipped when the
 * fragment has no context.
 */
package com.lf.wf.optimization.ui.main

import android.content.Context
import android.net.wifi.WifiManager

class WifiEnableAction(
        private val wifiFragment: NewWiFiFragmentDS) : Function0<Unit> {

    override fun invoke() {
        wifiFragment.setActive(true)
        val service = wifiFragment.context?.getSystemService(Context.WIFI_SERVICE)
        if (service is WifiManager) {
            service.isWifiEnabled = true
        }
    }
}
