/*
 * Connects to the first entry of wfInfos only; an empty list throws IndexOutOfBoundsException.
 */
package com.lf.wf.optimization.ui.main

import com.lf.wf.optimization.wificore.DSWfInfo

class WifiDetailAction(private val ds: NewWiFiFragmentDS, private val wfInfos: MutableList<DSWfInfo>) :
    () -> Unit {
    override fun invoke() {
        ds.connectWifi(wfInfos[0])
    }
}
