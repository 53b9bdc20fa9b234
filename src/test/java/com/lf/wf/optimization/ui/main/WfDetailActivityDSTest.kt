/*
 * Robolectric tests for the Wi-Fi detail screen, which is opened through WfDetailActivityDS.start
 * from a plain host activity. Each open passes a DSWfInfo and a listener that records every status
 * string into results. open() takes the intent that start records and builds the detail activity
 * from it. Each call therefore gives a separate screen, while the listener, and anything the
 * companion holds, stays shared. Connection outcomes are simulated by sending system Wi-Fi
 * broadcasts and idling the main looper. Tests then check toasts, the button label, the settings
 * intent started and whether the screen finished.
 */
package com.lf.wf.optimization.ui.main

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lf.wf.optimization.R
import com.lf.wf.optimization.wificore.DSWfInfo
import com.tool.wifi.core.network.WifiConnectListener
import dslib.base.common.core.dialog.DisconnectDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class WfDetailActivityDSTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String>()
    /**
     * The same listener is passed to every screen a test opens, so results collects the statuses
     * from all of them.
     */
    private val caller = object : WifiConnectListener {
        override fun onWifiStatusChanged(status: String) {
            results += status
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun open(connected: Boolean): WfDetailActivityDS {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Signal level 80 must be shown as 80%. The connected flag decides between the disconnect
        // and connect labels.
        WfDetailActivityDS.start(host, DSWfInfo().apply { ssid = "Home"; level = 80; security = "WPA/WPA2"; this.connected = connected }, caller)
        // start only records an intent on the host, so building from nextStartedActivity gives the
        // detail screen the extras that start put there.
        return Robolectric.buildActivity(WfDetailActivityDS::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.tapButton(): Intent? {
        findViewById<View>(R.id.tv_connect_or_disconnect).performClick()
        // Returns null when the tap started nothing, as when a confirmation dialog is shown first.
        return shadowOf(this).nextStartedActivity
    }

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        // Receivers run on the main looper, so idling delivers the broadcast before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds a network state change carrying a Wi-Fi NetworkInfo. The coarse state is CONNECTED in
     * every case, so only the detailed state passed in differs between calls.
     */
    private fun state(state: NetworkInfo.DetailedState) = Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
        ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    @Test
    fun showsTheNetworkAndForTheConnectedOneItsIpAndSpeed() {
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.5"))
            shadowOf(it).setLinkSpeed(72)
        })
        val detail = open(true)
        assertEquals(listOf("Home", "80%", "WPA/WPA2", "断开连接", "192.168.1.5", "72Mbps"), listOf(R.id.tv_wifi_name, R.id.tv_wifi_strength,
            R.id.tv_wifi_encryption_type, R.id.tv_connect_or_disconnect, R.id.tv_wifi_ip, R.id.tv_wifi_most_speed).map { detail.text(it) })
        assertEquals("立即连接", open(false).text(R.id.tv_connect_or_disconnect))
    }

    @Test
    fun theButtonOpensWifiSettingsAfterAskingForTheConnectedOne() {
        // For a network that is not connected, the tap goes straight to the system Wi-Fi settings.
        assertEquals("android.settings.WIFI_SETTINGS", open(false).tapButton()!!.action)
        val detail = open(true)
        // For the connected network, the tap only shows DisconnectDialog, and the settings open
        // after its confirm button.
        assertEquals(null, detail.tapButton())
        (ShadowDialog.getLatestDialog() as DisconnectDialog).findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(detail).nextStartedActivity.action)
    }

    @Test
    fun broadcastsReportTheResultAndClose() {
        val connecting = open(false)
        connecting.tapButton()
        // The reported SSID must match "Home" for the CONNECTED broadcast to count as this network
        // joining.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        broadcast(state(NetworkInfo.DetailedState.CONNECTED))
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
        assertTrue(connecting.isFinishing)
        val leaving = open(true)
        leaving.tapButton()
        broadcast(state(NetworkInfo.DetailedState.DISCONNECTED))
        // The first screen still listens and shares the companion's model, so it reports too.
        assertEquals(listOf("CONNECTED", "DISCONNECTED"), results.distinct())
        assertTrue(leaving.isFinishing)
    }

    @Test
    fun aWrongPasswordToastsAndOffersToConnectAgain() {
        val detail = open(false)
        detail.tapButton()
        // An authentication error from the supplicant must toast and put the button back to its
        // connect label.
        broadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals("立即连接", detail.text(R.id.tv_connect_or_disconnect))
    }
}
