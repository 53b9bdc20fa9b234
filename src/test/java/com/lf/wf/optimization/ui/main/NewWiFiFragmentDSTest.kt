/*
 * Drives the home WiFi fragment inside MainActivity against Robolectric's shadow WiFi and location
 * services. Before launch, each test sets the scan results, the connected network, the location
 * permission and the location service, because the fragment reads them as it starts. The main
 * looper is then advanced three seconds so delayed scans and refreshes finish. Rows are read by
 * laying the list out large enough for all of them. Clicks are checked through the activity each
 * one starts. The last test points the app at a MockWebServer to check the version prompt.
 */
package com.lf.wf.optimization.ui.main

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.common.util.SpUtil
import com.google.gson.Gson
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.MainActivity
import com.lf.wf.optimization.ui.mine.MineActivityDS
import com.lf.wf.optimization.ui.netspeed.NetSpeedActivityDS
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tool.wifi.core.network.LocationSettingDialog
import common.ui.base.core.dialog.PermissionRationaleDialog
import lib.base.core.common.dialog.UpdateDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NewWiFiFragmentDSTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifiManager = app.getSystemService(WifiManager::class.java)
    /**
     * A shadow of the real WifiManager service, so the state the test sets is what the fragment
     * reads.
     */
    private val wifi = shadowOf(wifiManager)
    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Every test starts from an empty scan list unless it calls scan itself.
     */
    @Before
    fun noScanResults() = scan()

    @After
    fun tearDown() = stopKoin()

    /**
     * idleFor moves the looper clock three seconds forward, so runnables the fragment posts with a
     * delay in that span also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private fun scan(vararg names: String) = wifi.setScanResults(names.map {
        // Every fake network has the same signal level and capability string, so only the SSID
        // tells them apart.
        ScanResult().apply { SSID = it; level = -60; capabilities = "[RSN-SAE-CCMP][ESS][MFPR]" }
    })

    private fun connectTo(name: String) = wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).setSSID(name)
        shadowOf(it).setNetworkId(1)
    })

    /**
     * Robolectric grants no runtime permission by default, so grant=false leaves location denied.
     * location=false turns the location service off.
     */
    private fun launch(grant: Boolean = true, location: Boolean = true): NewWiFiFragmentDS {
        if (grant) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(location)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
        // first throws unless the home fragment is among the activity's fragments right after
        // launch.
        return activity.supportFragmentManager.fragments.filterIsInstance<NewWiFiFragmentDS>().first()
    }

    private fun NewWiFiFragmentDS.view(id: Int) = requireView().findViewById<View>(id)
    private fun NewWiFiFragmentDS.text(id: Int) = (view(id) as TextView).text.toString()
    /**
     * The list is measured and laid out on every call, so rows added by a rescan are bound before
     * their holder is fetched.
     */
    private fun NewWiFiFragmentDS.row(i: Int) = (view(R.id.rv_wifi_list) as RecyclerView).run {
        measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(960, EXACTLY)) // all rows
        layout(0, 0, 480, 960)
        findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * One title per item in the adapter's data, in adapter order, so the result mirrors exactly
     * what the list holds.
     */
    private fun NewWiFiFragmentDS.titles() = getWifiAdapter()!!.data.indices.map {
        row(it).findViewById<TextView>(R.id.wifi_title).text.toString()
    }

    @Test
    fun listsNetworksConnectedFirstAndPullRescans() {
        scan("A", "Home", "B")
        connectTo("Home")
        val f = launch()
        // Home was scanned second but is listed first as the connected network, and the others
        // keep scan order.
        assertEquals(listOf("Home", "A", "B"), f.titles())
        // The connected row offers 断开 (disconnect) and the others 连接 (connect).
        assertEquals(listOf("断开", "连接"), (0..1).map { f.row(it).findViewById<TextView>(R.id.conn_btn).text.toString() })
        assertEquals(listOf("Home", "已连接"), listOf(f.text(R.id.tv_wifi_name), f.text(R.id.tv_wifi_status)))
        // 信号 opens the connected network's detail, a WPA3-only network being secured.
        f.view(R.id.ll_xh).performClick()
        // The started intent is replayed into a real detail activity to check what it shows for
        // the connected network.
        val detail = Robolectric.buildActivity(WfDetailActivityDS::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(listOf("Home", "WPA/WPA2", "断开连接"), listOf(R.id.tv_wifi_name, R.id.tv_wifi_encryption_type,
            R.id.tv_connect_or_disconnect).map { detail.findViewById<TextView>(it).text.toString() })
        // The new scan drops A and B and adds C, which shows only if the refresh rescans.
        scan("C", "Home")
        // The pull gesture ends in the layout's refresh listener.
        val layout = f.view(R.id.refreshLayout) as SmartRefreshLayout
        (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(layout) as OnRefreshListener).onRefresh(layout)
        idle()
        // Home stays first as the connected network, followed by the rest of the new scan.
        assertEquals(listOf("Home", "C"), f.titles())
    }

    @Test
    fun wifiOffShowsOffLayoutOpensSettingsAndRefreshes() {
        // WiFi is switched off before launch, so the fragment starts on its off layout.
        wifiManager.isWifiEnabled = false
        val f = launch()
        assertEquals("WiFi已关闭", f.text(R.id.tv_wifi_status))
        assertEquals(View.VISIBLE, f.view(R.id.ll_wifi_no_open).visibility)
        f.view(R.id.tv_wifi_open).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        wifiManager.isWifiEnabled = true
        // The second open button acts as a refresh. With WiFi now on but unconnected, the list
        // layout comes back.
        f.view(R.id.tv_wifi_open2).performClick()
        assertEquals("WiFi未连接", f.text(R.id.tv_wifi_status))
        assertEquals(View.VISIBLE, f.view(R.id.ll_wifi_list).visibility)
    }

    /**
     * With grant true, the permission is granted after the rationale dialog opens and before its
     * confirm. Confirming then finds it held and goes on to the refresh.
     */
    private fun confirmRationale(f: NewWiFiFragmentDS, grant: Boolean) {
        f.view(R.id.tv_wifi_loca).performClick()
        if (grant) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        (ShadowDialog.getLatestDialog() as PermissionRationaleDialog).findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    @Test
    fun locationPermissionDenialToastsAndGrantLists() {
        scan("A")
        val f = launch(grant = false)
        assertEquals(View.VISIBLE, f.view(R.id.ll_wifi_no_loca).visibility)
        // A rescan shows the hint again; its button asks for the permission before the refresh.
        f.scanWifi()
        confirmRationale(f, false)
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the request's own code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("App需要授予定位权限扫描附近WiFi", ShadowToast.getTextOfLatestToast())
        confirmRationale(f, true)
        assertEquals(listOf("A"), f.titles())
        assertEquals(View.VISIBLE, f.view(R.id.ll_wifi_list).visibility)
    }

    @Test
    fun locationServiceOffOffersTheLocationSettings() {
        launch(location = false)
        // With the location service off, launching alone opens the location dialog. Its button
        // starts the location settings and dismisses the dialog.
        val dialog = ShadowDialog.getLatestDialog() as LocationSettingDialog
        dialog.findViewById<View>(R.id.dialog_name).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun tappingANetworkOpensItsDetailAndTheResultRefreshes() {
        scan("A", "B")
        val f = launch()
        // Nothing is connected, so rows keep scan order and row 1 is B.
        f.row(1).performClick()
        assertEquals(WfDetailActivityDS::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        connectTo("B")
        // The connected status leads to a refresh once the looper is idled, after which B moves to
        // the top as the connected network.
        f.onWifiStatusChanged("CONNECTED")
        idle()
        assertEquals(listOf("B", "A"), f.titles())
    }

    @Test
    fun closingTheScreenDropsTheBusAndThePendingRefresh() {
        val f = launch()
        // The status change leaves a refresh pending. Destroying the activity must unregister the
        // fragment from EventBus. The later idle runs the clock past the refresh time, so any
        // refresh not dropped would run against the destroyed view.
        f.onWifiStatusChanged("CONNECTED")
        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(f))
        idle()
    }

    @Test
    fun wrongPasswordForgetsTheSavedNetwork() {
        scan("Home")
        val f = launch()
        // The configuration uses the quoted SSID form that WifiConfiguration keeps. An
        // authentication failure broadcast after tapping the row must remove it and show the
        // wrong-password toast.
        wifiManager.addNetwork(WifiConfiguration().apply { SSID = "\"Home\"" })
        f.row(0).performClick()
        app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        idle()
        assertTrue(wifiManager.configuredNetworks.isEmpty())
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shortcutsOpenTheirScreens() {
        val f = launch()
        // Each shortcut is checked by the class of the activity it starts.
        mapOf(R.id.iv_setting to MineActivityDS::class.java, R.id.ll_net_speed to NetSpeedActivityDS::class.java,
            R.id.ll_rubbing_net to SafeSpeedActivityDS::class.java, R.id.ll_pwd_history to WifiPasswordDSActivity::class.java,
            R.id.iv_home_fdjs to MortgageActivity::class.java, R.id.iv_home_gsjs to TaxActivity::class.java).forEach { (id, cls) ->
            f.view(id).performClick()
            assertEquals(cls.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // The phone-cooling shortcut starts nothing and instead switches MainActivity to tab two.
        f.view(R.id.ll_phone_cool).performClick()
        assertTrue(activity.findViewById<View>(R.id.ll_two).isSelected)
    }

    /**
     * configValue is a JSON string nested inside the JSON reply and carries the version id to
     * compare.
     */
    private fun versionReply(version: String) = MockResponse().setBody(Gson().toJson(mapOf("code" to 200, "data" to
            mapOf("status" to 1, "configValue" to """{"versionId":"$version","downloadUrl":"http://x/a.apk"}"""))))

    private fun checkVersion(server: MockWebServer, version: String): NewWiFiFragmentDS {
        server.enqueue(versionReply(version))
        val f = launch()
        // Waits for the request to reach the server, then runs twenty short sleep-and-idle rounds
        // so the asynchronous reply can post its result and the dialog can appear.
        server.takeRequest(5, TimeUnit.SECONDS)
        repeat(20) { Thread.sleep(25); idle() }
        return f
    }

    @Test
    fun versionCheckShowsUpdateDialogOnlyForANewerVersion() {
        val server = MockWebServer().apply { start() }
        // Set before any launch, because the version check runs as the fragment starts.
        SpUtil.putString("server_url", server.url("/").toString())
        // 1.0.0 must not count as newer, so no dialog is created, while 9.9.9 is newer and shows
        // one.
        assertNull(checkVersion(server, "1.0.0").updateDialog)
        val dialog = checkVersion(server, "9.9.9").updateDialog
        assertTrue(dialog is UpdateDialog && dialog.isShowing)
        server.shutdown()
    }
}
