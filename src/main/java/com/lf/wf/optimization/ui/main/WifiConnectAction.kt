/*
 * Reconnects the fragment to its connectedWifi when invoked; null does nothing.
 */
package com.lf.wf.optimization.ui.main

class WifiConnectAction(
        private val wifiFragment: NewWiFiFragmentDS) : Function0<Unit> {

    override fun invoke() {
        wifiFragment.connectedWifi?.let { wifiFragment.connectWifi(it) }
    }
}
