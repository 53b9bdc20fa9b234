/*
 * Opens the system Wi-Fi settings screen through ds, so the result comes back to ds under request
 * code 1001.
 */
package com.lf.wf.optimization.ui.main

import android.content.Intent
import android.provider.Settings

class OpenWifiSettingsAction(private val ds: NewWiFiFragmentDS) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        ds.startActivityForResult(intent, 1001)
    }
}
