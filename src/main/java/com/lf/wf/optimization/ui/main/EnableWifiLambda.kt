/*
 * A no-argument callback that marks its NewWiFiFragmentDS owner active and then, if a context
 * exists, asks the system WifiManager to switch Wi-Fi on.
 */
package com.lf.wf.optimization.ui.main

import android.content.Context
import android.net.wifi.WifiManager

import kotlin.jvm.internal.Lambda

class EnableWifiLambda(
    private val owner: NewWiFiFragmentDS
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Runs first and always, even with no context or when enabling is refused.
        owner.setActive(true)
        (owner.context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.setWifiEnabled(true)
    }
}
