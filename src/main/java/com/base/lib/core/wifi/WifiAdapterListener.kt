/*
 * Receives WifiScanner's outcome: always the Wi-Fi state, then at most one of the hints or the
 * list.
 */
package com.base.lib.core.wifi

import com.lf.wf.optimization.wificore.DSWfInfo

/** What the scanner reports to the Wi-Fi list. */
interface WifiAdapterListener {
    fun setActive(wifiEnabled: Boolean)
    fun showLocationHint()
    fun updateList(wifiList: List<DSWfInfo?>?)
    fun showLocationSettings()
}
