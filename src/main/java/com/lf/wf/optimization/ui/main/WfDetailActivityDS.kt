/*
 * Shows the details of one Wi-Fi network and sends the user to the system Wi-Fi settings to
 * connect to it or disconnect from it, then watches Wi-Fi broadcasts to report the result and
 * close. A caller passes the network model and a listener through start, which keeps them in
 * companion fields before launching the screen. initView wires the buttons, and initData fills the
 * labels from that model. A tap on the main button registers one lazily built receiver, which
 * sends "CONNECTED" or "DISCONNECTED" to the listener and finishes the screen; onDestroy
 * unregisters it.
 */
package com.lf.wf.optimization.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.androidx.utilcode.CoreMmkvUtils
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.wificore.DSWfInfo
import app.core.lib.base.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.tool.wifi.core.network.WifiConnectListener
import dslib.base.common.core.dialog.DisconnectDialog
import dslib.base.common.core.wifi.WifiUtils

class WfDetailActivityDS: DSBaseActivity() {
    companion object {
        private var wfInfo: DSWfInfo? = null
        private var listener: WifiConnectListener? = null

        /**
         * Stores the model and listener in companion fields before starting the activity, because
         * the screen reads them only from there. It must be called before the screen is created,
         * or initData sees a null model. The values stay in place after the screen closes, until
         * the next call replaces them.
         */
        fun start(activity: Activity, model: DSWfInfo,listener: WifiConnectListener?) {
            this.wfInfo = model
            this.listener = listener
            val intent = Intent(activity, WfDetailActivityDS::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Built once by getReceiver and reused, so unregisterWifiReceiver removes the same instance
     * that was registered.
     */
    private var receiver: BroadcastReceiver? = null
    private var needClear: Boolean = false
    /**
     * Updated by every NETWORK_STATE_CHANGED broadcast with the latest detailed state.
     */
    private var detailedState: NetworkInfo.DetailedState = NetworkInfo.DetailedState.IDLE
    private var errorCode: Int = -1
    private val tag = "WifiDetailActivity"

    /**
     * Both actions go to one filter, so a single receiver handles connection changes and
     * supplicant errors. This runs from the button's click path, not at creation, so no broadcast
     * is handled before the first tap.
     */
    private fun registerReceiver() {
        val intentFilter= IntentFilter()
        //监听连接状态广播
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        //监听wifi密码错误广播
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        this.registerReceiver(getReceiver(), intentFilter)
    }

    /**
     * If the model is null, the labels get null text, and the strength shows "null%" because
     * toString on a null level gives "null"; a level of 75 shows "75%".
     */
    override fun initData() {
        showNativeAd(findViewById<FrameLayout>(R.id.fl_n_a))
        findViewById<TextView>(R.id.tv_wifi_name).text = wfInfo?.ssid
        findViewById<TextView>(R.id.tv_wifi_strength).text = wfInfo?.level.toString() + "%"
        findViewById<TextView>(R.id.tv_wifi_encryption_type).text = wfInfo?.security
        // IP and speed rows are shown only for a network marked connected on entry; they stay at
        // their layout visibility otherwise.
        if (wfInfo?.connected == true) {
            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "断开连接"
            findViewById<LinearLayout>(R.id.ll_wifi_ip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wifi_speed).visibility = View.VISIBLE
            val wifiManager: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // This local shadows the companion model, so inside this block wfInfo is the live
            // connection info from WifiManager, not the passed network.
            val wfInfo: WifiInfo = wifiManager.connectionInfo
            val maxSpeed: Int = wfInfo.linkSpeed
            // linkSpeed is in Mbps, so a speed of 144 shows "144Mbps".
            findViewById<TextView>(R.id.tv_wifi_most_speed).text = "$maxSpeed" + "Mbps"
            findViewById<TextView>(R.id.tv_wifi_ip).text = WifiUtils.intToIp(wfInfo.ipAddress)
        } else {
            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this@WfDetailActivityDS, findViewById<RelativeLayout>(R.id.rl_com_title))
        // Both keys are written as true on every creation of this screen.
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_connect_or_disconnect).setOnClickListener {
            // The whole click action runs inside the callback given to showFullVideo, and it does
            // nothing when no model was set.
            showFullVideo {
                if (wfInfo != null) {
                    registerReceiver()
                    // A connected network first gets a confirm dialog, and an unconnected one goes
                    // straight to settings. Both end at the system Wi-Fi settings screen, where
                    // the user makes the actual change.
                    if (wfInfo!!.connected) {
                        val disconnectDialog = DisconnectDialog(this@WfDetailActivityDS)
                        disconnectDialog.setOnConfirmListener(object : DisconnectDialog.OnConfirmListener {
                            override fun onConfirm() {
                                // This action string is the value of
                                // Settings.ACTION_WIFI_SETTINGS.
                                val intent = Intent("android.settings.WIFI_SETTINGS")
                                startActivity(intent)
                            }
                        })
                        disconnectDialog.show()
                    } else {
                        val intent = Intent("android.settings.WIFI_SETTINGS")
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Double-checked lazy creation locked on the receiver class. After the first call it always
     * returns the same instance, so the nullable return type never yields null here.
     */
    fun getReceiver(): BroadcastReceiver? {
        if(receiver == null){
            synchronized(WifiStateReceiver::class.java){
                if(receiver == null){
                    receiver = WifiStateReceiver()
                }
            }
        }
        return receiver
    }

    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                try {
                    // Broadcasts without EXTRA_NETWORK_INFO are only logged. Any exception in this
                    // branch, including from the non-null assertions on the model, is printed and
                    // not rethrown.
                    if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val networkInfo =
                            intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        Log.e(tag,networkInfo?.getDetailedState().toString())
                        // Each state is copied into detailedState and logged. A null networkInfo,
                        // or any state not listed, falls to the else branch, which records IDLE.
                        when (networkInfo?.getDetailedState()) {
                            NetworkInfo.DetailedState.IDLE -> {
                                detailedState = NetworkInfo.DetailedState.IDLE
                                Log.e(tag,"DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.SCANNING -> {
                                detailedState = NetworkInfo.DetailedState.SCANNING
                                Log.e(tag,"DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.DISCONNECTING -> {
                                detailedState = NetworkInfo.DetailedState.DISCONNECTING
                                Log.e(tag,"DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                detailedState = NetworkInfo.DetailedState.DISCONNECTED
                                Log.e(tag,"DISCONNECTED")
                                // Reacts only when the model was connected on entry, so a
                                // disconnect while trying to connect some other network does not
                                // close the screen.
                                if(wfInfo!!.connected){
                                 listener?.onWifiStatusChanged("DISCONNECTED")
                                    finish()
                                }
                            }
                            NetworkInfo.DetailedState.FAILED -> {
                                detailedState = NetworkInfo.DetailedState.FAILED
                                Log.e(tag,"FAILED")
                            }
                            NetworkInfo.DetailedState.BLOCKED -> {
                                detailedState = NetworkInfo.DetailedState.BLOCKED
                                Log.e(tag,"BLOCKED")
                            }
                            NetworkInfo.DetailedState.CONNECTING -> {
                                detailedState = NetworkInfo.DetailedState.CONNECTING
                                Log.e(tag,"CONNECTING")
                            }
                            NetworkInfo.DetailedState.AUTHENTICATING -> {
                                detailedState = NetworkInfo.DetailedState.AUTHENTICATING
                                Log.e(tag,"AUTHENTICATING")
                            }
                            // WiFi 正在获取网络信息（如IP）
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                detailedState = NetworkInfo.DetailedState.OBTAINING_IPADDR
                                Log.e(tag,"OBTAINING_IPADDR： 额外信息：" + networkInfo?.extraInfo)
                            }
                            NetworkInfo.DetailedState.CONNECTED -> {
                                detailedState = NetworkInfo.DetailedState.CONNECTED
                                Log.e(tag,"CONNECTED" )
                                // The raw SSID may come back wrapped in double quotes, for example
                                // "\"Home\"", which becomes "Home" before the comparison.
                                var data = WifiUtils.getCurrentSsid()
                                // All double quotes are stripped from the current SSID before
                                // comparing it with the model's ssid. This fires only for a network that
                                // was not connected on entry.
                                if (wfInfo!!.connected == false && data.replace("\"","") == wfInfo!!.ssid) {
                                    listener?.onWifiStatusChanged("CONNECTED")
                                    ToastUtil.show (
                                        "连接成功")
                                    finish()
                                }
                            }
                            NetworkInfo.DetailedState.SUSPENDED -> {
                                detailedState = NetworkInfo.DetailedState.SUSPENDED
                                Log.e(tag,"SUSPENDED")
                            }
                            else -> {
                                detailedState = NetworkInfo.DetailedState.IDLE
                                Log.e(tag,"Default")
                            }
                        }
                    } else {
                        Log.e(tag,"广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (intent?.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                // -1 is the default when the broadcast has no supplicant error extra, and it never
                // equals ERROR_AUTHENTICATING.
                val error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                val isWifiError = error == WifiManager.ERROR_AUTHENTICATING//密码错误
                if (isWifiError) {
                    // The error just received is stored in errorCode, and the branch follows it; any
                    // value other than the two listed does nothing.
                    errorCode = error
                    when (errorCode) {
                        WifiManager.ERROR_AUTHENTICATING -> {
                            ToastUtil.show("密码错误")
                            // Re-enables the button and resets its label so the user can try the
                            // connection again.
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
                        }
                        0 -> {
                            ToastUtil.show("该WiFi保留错误的记录,请前往系统设置页面清除")
                            needClear = true
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "清除错误的WiFi记录"
                        }
                    }
                }
            }
        }

    }
    /**
     * Reads the field into a local so the null check and the unregister call use the same
     * reference.
     */
    fun unregisterWifiReceiver() {
        val receiver = receiver
        if (receiver != null) {
            try {
                unregisterReceiver(receiver)
            } catch (e: Exception) {
                // receiver was not registered
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. A receiver that was built but never registered makes
        // unregisterReceiver throw, which the catch in unregisterWifiReceiver absorbs.
        unregisterWifiReceiver()
    }

    /**
     * Every view id looked up in initView, initData and the receiver must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_wf_detail_ds
    }


}
