/*
 * Shows nearby Wi-Fi networks and the current connection, and runs every feature button through a
 * full-screen video before opening its screen. WifiScanner.scan reports to wifiListener, which
 * fills DSWifiAdapter and updates the header, and then either schedules refreshWifiList or shows
 * the Wi-Fi-off layout. connectWifi stores the chosen network in connectedWifi and registers
 * WifiStateReceiver; the receiver matches broadcasts against that network and, through
 * onWifiStatusChanged, schedules a refresh and unregisters itself. updateWifiUi reads the isActive
 * and locationEnabled flags, so setActive and setLocationEnabled must run before the UI update
 * that depends on them.
 */
package com.lf.wf.optimization.ui.main

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidx.utilcode.CoreMmkvUtils
import com.base.lib.core.data.WifiNameHolder
import app.core.lib.base.util.ToastUtil
import com.base.lib.core.util.ChannelUtils
import com.base.lib.core.wifi.WifiScanner
import com.base.lib.core.wifi.WifiAdapterListener
import com.base.lib.core.wifi.WifiStateHelper
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.adapter.DSWifiAdapter
import com.lf.wf.optimization.bean.DSMessageWrap
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.lf.wf.optimization.ui.base.DSBaseFragment
import com.lf.wf.optimization.wificore.DSWfInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tool.wifi.core.network.WifiConnectListener
import com.tool.wifi.core.network.LocationSettingDialog
import com.tool.wifi.core.network.WifiConfigHelper
import com.tool.wifi.core.network.WifiStateInfo
import dslib.base.common.core.wifi.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements WifiConnectListener, so connection status strings arrive at onWifiStatusChanged, the
 * same entry the broadcast receiver uses after a connect or disconnect.
 */
class NewWiFiFragmentDS : DSBaseFragment(), WifiConnectListener {
    /**
     * Created lazily by getWifiReceiver and kept afterwards, so unregisterWifiReceiver can run on
     * a receiver that is not registered at that moment; that is why it catches exceptions.
     */
    private var wifiReceiver: BroadcastReceiver? = null
    private var locationSettingDialog: Dialog? = null
    private var tipDialog: Dialog? = null
    private var wifiAdapter: DSWifiAdapter? = null
    /**
     * The network picked in connectWifi; the receiver compares broadcasts against its ssid and
     * connected flag, and an authentication error forgets this ssid.
     */
    var connectedWifi: DSWfInfo? = null
    private val spanCount: Int = 2
    /**
     * False makes updateWifiUi hide the list and show the location layout; showLocationHint sets
     * it false and pull-to-refresh sets it back to true.
     */
    private var locationEnabled = true
    var updateDialog: Dialog? = null
    /**
     * Gate for updateWifiUi; until setActive(true) runs, refreshWifiList leaves the header and
     * layouts untouched.
     */
    private var isActive = false
    /**
     * Callback handed to WifiScanner.scan; its methods choose which layout the fragment shows
     * after each scan.
     */
    private val wifiListener = object : WifiAdapterListener {
        override fun setActive(wifiEnabled: Boolean) {
            // setActive runs first so the later refreshWifiList finds isActive set when it calls
            // updateWifiUi.
            this@NewWiFiFragmentDS.setActive(wifiEnabled)
            if (wifiEnabled) {
                // Enabled Wi-Fi does not refresh at once; the list is rebuilt after the 2000 ms
                // delay in scheduleRefresh.
                this@NewWiFiFragmentDS.scheduleRefresh()
            } else {
                this@NewWiFiFragmentDS.showWifiOffState()
            }
        }

        // Shows the "location not available" layout
        override fun showLocationHint() {
            // Set before the view check, so the flag holds even when there is no layout yet, and
            // the next updateWifiUi keeps showing the location layout.
            setLocationEnabled(false)
            // findCachedView returns null once the fragment has no view, so this check stops
            // requireView from throwing.
            if (this@NewWiFiFragmentDS.findCachedView(R.id.ll_wifi_list) == null) {
                return
            }
            requireView().let { view ->
                view.findViewById<TextView>(R.id.ll_xh).visibility = View.GONE
                view.findViewById<TextView>(R.id.ll_net_speed).visibility = View.GONE
                view.findViewById<TextView>(R.id.ll_rubbing_net).visibility = View.GONE
                view.findViewById<TextView>(R.id.ll_pwd_history).visibility = View.GONE
                view.findViewById<TextView>(R.id.ll_phone_cool).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
                // setOnClickListener replaces any earlier listener, so calling this hint again
                // rebinds the buttons instead of stacking handlers.
                view.findViewById<TextView>(R.id.ll_xh).setOnClickListener {
                    this@NewWiFiFragmentDS.requireActivity().showFullVideo {
                        this@NewWiFiFragmentDS.scanWifi()
                    }
                }
                view.findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                    this@NewWiFiFragmentDS.requireActivity().showFullVideo {
                        this@NewWiFiFragmentDS.showLocationPermissionDialog()
                    }
                }
            }
        }

        override fun updateList(wifiList: List<DSWfInfo?>?) {
            // A null or empty result returns early and leaves the adapter showing the previous
            // list.
            if (wifiList.isNullOrEmpty()) {
                return
            }
            // Null entries are dropped before the list reaches the adapter, which is then redrawn
            // in full.
            wifiAdapter!!.setNewData(wifiList.filterNotNull().toMutableList())
            wifiAdapter!!.notifyDataSetChanged()
            if (this@NewWiFiFragmentDS.findCachedView(R.id.tv_wifi_name) == null) {
                return
            }
            // The header shows the first scanned entry's ssid; updateConnectedName then publishes
            // the connected entry's name, or the fallback name, to WifiNameHolder.
            requireView().findViewById<TextView>(R.id.tv_wifi_name).text = wifiList[0]!!.ssid
            this@NewWiFiFragmentDS.updateConnectedName(wifiList)
            // The signal button opens the detail action with the list from this scan; the next
            // scan rebinds it with newer data.
            requireView().findViewById<TextView>(R.id.ll_xh).setOnClickListener {
                this@NewWiFiFragmentDS.requireActivity().showFullVideo {
                    WifiDetailAction(this@NewWiFiFragmentDS, wifiList.filterNotNull().toMutableList())()
                }
            }
        }

        override fun showLocationSettings() {
            this@NewWiFiFragmentDS.showLocationSettingDialog()
        }
    }
    /**
     * Follows the connection attempt started in connectWifi: network-state broadcasts give the
     * detailed state, and supplicant broadcasts report authentication errors.
     */
    private inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                try {
                    if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val stateInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        val detailedState = stateInfo?.detailedState
                        Log.e(logTag, "" + detailedState)
                        when (detailedState) {
                            NetworkInfo.DetailedState.CONNECTING -> Log.e(logTag, "CONNECTING")
                            NetworkInfo.DetailedState.AUTHENTICATING -> Log.e(logTag, "AUTHENTICATING")
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> Log.e(logTag, "OBTAINING_IPADDR： 额外信息：" + stateInfo?.extraInfo)
                            NetworkInfo.DetailedState.FAILED -> Log.e(logTag, "FAILED")
                            NetworkInfo.DetailedState.CONNECTED -> {
                                Log.e(logTag, "CONNECTED")
                                val ssid = WifiUtils.getCurrentSsid()
                                // Only a real transition counts: the chosen network must be marked
                                // not connected, and the current SSID with its surrounding quotes
                                // stripped must equal its ssid. Example: "Home" in quotes becomes
                                // Home and matches ssid Home. A null connectedWifi gives null ==
                                // false, which is false, so nothing happens.
                                if (this@NewWiFiFragmentDS.connectedWifi?.connected == false && ssid.replace("\"", "") == this@NewWiFiFragmentDS.connectedWifi?.ssid) {
                                    // onWifiStatusChanged schedules a refresh and unregisters this
                                    // receiver, so later broadcasts go unseen until connectWifi
                                    // registers it again.
                                    onWifiStatusChanged("CONNECTED")
                                    ToastUtil.show("连接成功")
                                }
                            }
                            NetworkInfo.DetailedState.DISCONNECTING -> Log.e(logTag, "DISCONNECTED")
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                Log.e(logTag, "DISCONNECTED")
                                // Only the network shown as connected reacts to a disconnect; a
                                // null connectedWifi or one marked not connected is ignored.
                                if (this@NewWiFiFragmentDS.connectedWifi?.connected == true) {
                                    onWifiStatusChanged("DISCONNECTED")
                                }
                            }
                            NetworkInfo.DetailedState.IDLE -> Log.e(logTag, "DISCONNECTED")
                            NetworkInfo.DetailedState.SUSPENDED -> Log.e(logTag, "SUSPENDED")
                            NetworkInfo.DetailedState.SCANNING -> Log.e(logTag, "DISCONNECTED")
                            NetworkInfo.DetailedState.BLOCKED -> Log.e(logTag, "BLOCKED")
                            else -> Log.e(logTag, "Default")
                        }
                    } else {
                        Log.e(logTag, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            } else if (intent != null && intent.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION
                    && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                // Reached only when the supplicant broadcast carries ERROR_AUTHENTICATING; a
                // missing extra reads as -1, which does not match. The tip dialog closes, the
                // chosen network is forgotten and a wrong-password toast is shown.
                dismissTipDialog()
                WifiConfigHelper.instance.forgetNetwork(this@NewWiFiFragmentDS.connectedWifi?.ssid, this@NewWiFiFragmentDS.connectedWifi?.password, java.lang.Boolean.TRUE)
                ToastUtil.show("密码错误")
            }
        }
    }
    private val logTag: String = "WiFiConnectReceiver"
    /**
     * Id-to-view map used by findCachedView; onDestroyView clears it so views from a destroyed
     * layout are not handed out later.
     */
    private val viewCache: MutableMap<Int, View?> = HashMap()

    /**
     * Registers the shared receiver from getWifiReceiver on the activity for both actions that
     * WifiStateReceiver handles; connectWifi calls this.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        requireActivity().registerReceiver(getWifiReceiver(), intentFilter)
    }

    // Marks the connected network in the list and moves it to the top
    private fun refreshWifiList() {
        dismissTipDialog()
        // Read once; the same snapshot drives both updateWifiUi and the connected flag of each
        // row.
        val wifiState = WifiStateHelper.getWifiState()
        updateWifiUi(wifiState)
        // Without an adapter, for example before initView, only the header is updated.
        val adapter = wifiAdapter ?: return
        val list = adapter.data
        for (wifiBean in list) {
            // A row is connected only when Wi-Fi is connected and the state's ssid, quotes
            // stripped, equals the row's ssid. An empty ssid marks every row disconnected.
            // Example: a state ssid of Cafe in quotes marks only the row Cafe.
            var connected = true
            if (!wifiState.isConnected) {
                connected = false
            } else if (wifiState.ssid.isNullOrEmpty()
                    || wifiState.ssid!!.replace("\"", "") != wifiBean!!.ssid)
            {
                connected = false
            }
            wifiBean.connected = connected
        }
        // This local shadows the connectedWifi field, so the field the receiver relies on is not
        // changed here.
        var connectedWifi: DSWfInfo? = null
        // Stops at the first row marked connected; with duplicate ssids only that first row moves
        // to the top.
        val it = list.iterator()
        while (true) {
            if (it.hasNext()) {
                val node = it.next()
                if (node.connected) {
                    connectedWifi = node
                    break
                }
            } else {
                break
            }
        }
        if (connectedWifi != null) {
            val indexOf = list.indexOf(connectedWifi)
            // Index 0 is already on top. Example: at index 3 the row is removed and reinserted at
            // 0, and rows 0 to 2 shift down by one.
            if (indexOf > 0) {
                list.remove(connectedWifi)
                list.add(0, connectedWifi)
            }
        }
        // Publishes the name after the reorder and redraws the whole list, since row positions may
        // have changed.
        updateConnectedName(list)
        adapter.notifyDataSetChanged()
    }

    private fun scheduleRefresh() {
        // Runs the refresh on the main thread 2000 ms later, unless the view is gone by then. Every
        // call posts its own runnable, so several calls give several refreshes.
        Handler(Looper.getMainLooper()).postDelayed({ if (view != null) this.refreshWifiList() }, 2000)
    }

    /**
     * Double-checked creation under a class lock, so register and unregister calls all share one
     * receiver instance.
     */
    fun getWifiReceiver(): BroadcastReceiver {
        if (wifiReceiver == null) {
            synchronized(WifiStateReceiver::class.java) {
                if (wifiReceiver == null) {
                    wifiReceiver = WifiStateReceiver()
                }
            }
        }
        return wifiReceiver!!
    }

    fun getWifiAdapter(): DSWifiAdapter? {
        return wifiAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning with request code 1001 starts a rescan; other codes are ignored.
        if (requestCode == 1001) {
            scanWifi()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * EventBus delivers on the main thread; initView registers and onDestroyView unregisters, and
     * only the update_net_speed message is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wrap: DSMessageWrap) {
        if (wrap.message == "update_net_speed") {
            refreshNetSpeed()
        }
    }

    override fun onResume() {
        super.onResume()
        // initView sets isFirst1 to true and this clears it, so the native ad loads only on the
        // first resume after each view creation.
        if (CoreMmkvUtils.getBoolean("isFirst1")) {
            CoreMmkvUtils.set("isFirst1", false)
            requireActivity().showNativeAd(requireView().findViewById<FrameLayout>(R.id.fl_n_a))
        }
    }

    override fun initData() {
        refreshNetSpeed()
    }

    override fun initView() {
        // Set here, before the first onResume, so that resume shows the native ad once for this
        // view.
        CoreMmkvUtils.set("isFirst1", true)
        EventBus.getDefault().register(this)
        ImmersionBar.setTitleBar(this, requireView().findViewById<LinearLayout>(R.id.rl_main_top))
        // The adapter must exist before the scan, because updateList dereferences it with !!.
        wifiAdapter = DSWifiAdapter(requireActivity(), this)
        WifiScanner.scan(context!!, wifiListener)
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).adapter = wifiAdapter
        // Item taps only play the full video; the callback after it is empty.
        wifiAdapter!!.setOnItemClickListener { adapter, view, i ->
            requireActivity().showFullVideo {
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_setting).click {
                this@NewWiFiFragmentDS.requireActivity().showFullVideo {
                    MineActivityLambda(this)()
                }
        }

        requireView().findViewById<TextView>(R.id.ll_net_speed).setOnClickListener {
            requireActivity().showFullVideo {
                OpenNetSpeedAction(this)()
            }
        }
        requireView().findViewById<TextView>(R.id.ll_rubbing_net).setOnClickListener {
            requireActivity().showFullVideo {
                SafeSpeedNavAction(this)()
            }
        }
        requireView().findViewById<TextView>(R.id.ll_pwd_history).setOnClickListener {
            requireActivity().showFullVideo {
                WifiPasswordLambda(this)()
            }
        }
        requireView().findViewById<TextView>(R.id.ll_phone_cool).setOnClickListener {
            requireActivity().showFullVideo {
                ShowPhoneCoolingTabLambda(this)()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_home_fdjs).setOnClickListener {
            requireActivity().showFullVideo {
                MortgageNavAction(this)()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_home_gsjs).setOnClickListener {
            requireActivity().showFullVideo {
                OpenTaxAction(this)()
            }
        }
        // Starts the version check as soon as the view is set up.
        requestVersionMessage()

        // Pull-to-refresh resets the location-off flag before rescanning, so a permission granted
        // meanwhile takes effect; the indicator finishes at once rather than waiting for scan
        // results.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@NewWiFiFragmentDS.setLocationEnabled(true)
                this@NewWiFiFragmentDS.scanWifi()
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    /**
     * Called by the receiver on connect or disconnect; the refresh is delayed so the list can
     * reflect the new state, and the receiver stays off until the next connectWifi.
     */
    override fun onWifiStatusChanged(status: String) {
        Log.e("wifi connect status = ", status)
        scheduleRefresh()
        unregisterWifiReceiver()
    }

    fun updateWifiUi(event: WifiStateInfo) {
        // Does nothing until setActive(true); the Wi-Fi-off layout comes from showWifiOffState,
        // not from here.
        if (!isActive) {
            return
        }
        // Connected and not connected differ only in the feature buttons, header texts and status
        // icon; both branches show the list.
        if (event.isConnected) {
            requireView().findViewById<TextView>(R.id.ll_xh).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_net_speed).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_rubbing_net).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_pwd_history).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_phone_cool).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_wifi_status).text = "已连接"
            requireView().findViewById<TextView>(R.id.tv_wifi_close).text = ""
            // The placeholder ssid "unknown ssid" is not shown; the previous name stays in the
            // header.
            if (event.ssid != "unknown ssid") {
                requireView().findViewById<TextView>(R.id.tv_wifi_name).text = event.ssid
            }
            requireView().findViewById<TextView>(R.id.tv_wifi_open).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_wifi_status).setImageResource(R.mipmap.wifi_state_on)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.ll_xh).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_net_speed).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_rubbing_net).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_pwd_history).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_phone_cool).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_wifi_status).text = "WiFi未连接"
            requireView().findViewById<TextView>(R.id.tv_wifi_close).text = "请选择一个WiFi连接"
            requireView().findViewById<TextView>(R.id.tv_wifi_name).text = ""
            requireView().findViewById<TextView>(R.id.tv_wifi_open).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_wifi_status).setImageResource(R.mipmap.wifi_state_off)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        }
        // Checked last so it overrides whatever the connection branch just made visible.
        if (!locationEnabled) {
            requireView().findViewById<TextView>(R.id.ll_xh).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_net_speed).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_rubbing_net).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_pwd_history).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ll_phone_cool).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                requireActivity().showFullVideo {
                    showLocationPermissionDialog()
                }
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered makes Android throw
     * IllegalArgumentException; that exception is ignored here.
     */
    private fun unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            try {
                requireActivity().unregisterReceiver(wifiReceiver)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * After the video, the chosen network is stored and the receiver registered before the detail
     * screen opens, so broadcasts from that connection attempt can be matched against it.
     */
    fun connectWifi(wifiBean: DSWfInfo) {
        requireActivity().showFullVideo {
            connectedWifi = wifiBean
            registerReceiver()
            WfDetailActivityDS.start(requireActivity(), wifiBean, this@NewWiFiFragmentDS)
        }
    }

    private fun dismissTipDialog() {
        // Closes the tip dialog only when it exists and is showing; otherwise nothing happens.
        if (tipDialog != null && tipDialog!!.isShowing) {
            tipDialog!!.dismiss()
        }
    }

    fun setLocationEnabled(isAllowToUseLocation: Boolean) {
        this.locationEnabled = isAllowToUseLocation
    }

    /**
     * Takes the first connected row; if none is connected or its ssid is empty, the fallback name
     * is published instead.
     */
    private fun updateConnectedName(list: List<DSWfInfo?>) {
        var connectedWifi: DSWfInfo? = null
        for (wifiBean in list) {
            if (wifiBean!!.connected) {
                connectedWifi = wifiBean
                break
            }
        }
        val name = if (connectedWifi != null && !connectedWifi.ssid.isNullOrEmpty()) connectedWifi.ssid else "未知"
        WifiNameHolder.getInstance().updateName(name)
    }

    private fun showLocationSettingDialog() {
        // Created once and reused; show is skipped while the dialog is already visible, so
        // repeated calls never stack dialogs.
        if (locationSettingDialog == null) {
            locationSettingDialog = LocationSettingDialog(requireActivity(), R.style.DialogStyle)
        }
        if (!locationSettingDialog!!.isShowing) {
            locationSettingDialog!!.show()
        }
    }

    private fun showLocationPermissionDialog() {
        // The scan flow restarts only on a grant; a denial toasts the hint.
        LocationPermissionCheck(this)()
    }

    fun scanWifi() {
        // Results come back through the wifiListener callbacks, not as a return value.
        WifiScanner.scan(context!!, wifiListener)
    }

    /**
     * Used when Wi-Fi is off: hides the feature buttons, the list and the location layout, and
     * shows the open-Wi-Fi layout.
     */
    fun showWifiOffState() {
        requireView().findViewById<TextView>(R.id.ll_xh).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ll_net_speed).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ll_rubbing_net).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ll_pwd_history).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ll_phone_cool).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wifi_status).text = "WiFi已关闭"
        requireView().findViewById<TextView>(R.id.tv_wifi_close).text = "请打开WIFI开关，获取更多免费WIFI"
        requireView().findViewById<TextView>(R.id.tv_wifi_name).text = ""
        requireView().findViewById<TextView>(R.id.tv_wifi_open).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_wifi_status).setImageResource(R.mipmap.wifi_state_off)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wifi_open).click {
                this@NewWiFiFragmentDS.requireActivity().showFullVideo(OpenWifiSettingsAction(this))
        }
        // Sets isActive first so the updateWifiUi call inside refreshWifiList is not skipped; this
        // refresh runs at once instead of through the delay.
        requireView().findViewById<TextView>(R.id.tv_wifi_open2).click {
                this@NewWiFiFragmentDS.requireActivity().showFullVideo {
                    this@NewWiFiFragmentDS.setActive(true)
                    this@NewWiFiFragmentDS.refreshWifiList()
                }
        }
    }

    fun showLocationPermissionHint() {
        ToastUtil.show("App需要授予定位权限扫描附近WiFi")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearFindViewByIdCache()
    }

    /**
     * Called from onDestroyView; a later view fills the cache again as ids are looked up.
     */
    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Read by updateWifiUi; set by the scanner callback and by the retry button on the Wi-Fi-off
     * layout.
     */
    fun setActive(active: Boolean) {
        this.isActive = active
    }

    fun refreshNetSpeed() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi_ds
    }

    fun requestVersionMessage() {
        // Builds the update request with the app source, the channel read from the activity and
        // the config key.
        val versionRequest = DSUpdateRequest()
        versionRequest.setAppSource("wfyhdsC")
        versionRequest.setChannelName(ChannelUtils.getChannel(requireActivity()))
        versionRequest.setConfigKey("version_message_info")
        // The check runs on an IO coroutine so the main thread is not blocked; UpdateVersionCheck
        // receives this fragment.
        CoroutineScope(Dispatchers.IO).launch {
            UpdateVersionCheck(versionRequest, this@NewWiFiFragmentDS).run()
        }
    }

    private fun openHiddenWifiDetail() {
        val arguments = Bundle()
        val selectedWifi = DSWfInfo()
        selectedWifi.ssid = "unknown ssid"
        selectedWifi.level = 99
        selectedWifi.security = "WPA/WPA2"
        selectedWifi.connected = true
        arguments.putParcelable("wifi_info", selectedWifi)
        requireActivity().showFullVideo {
            val intent = Intent(activity, WfDetailActivityDS::class.java)
            intent.putExtras(arguments)
            startActivity(intent)
        }
    }

    /**
     * Each id is looked up once and then served from the map; a miss is not cached, so it is
     * looked up again next time. Once the view is destroyed the map is empty and view is null, so
     * the result is null.
     */
    fun findCachedView(id: Int): View? {
        val mViewCache = viewCache
        var viewCache = mViewCache.get(id)
        if (viewCache == null) {
            viewCache = view?.findViewById(id)
            if (viewCache != null) {
                mViewCache.put(id, viewCache)
            }
        }
        return viewCache
    }
}
