/*
 * Runs a network speed test screen. The start button checks connectivity and shows a confirm
 * dialog; on confirm, playSpeedAnimation starts the view model's test and observes its speed data.
 * Each result is routed by its type code: 3 sets the nds readout, 5 updates the live speed
 * readouts and the recorded maximum, and 6 stores the final speed and schedules finishTest after
 * 500 ms. finishTest saves the values on screen to history, resets the views and offers a dialog
 * that opens the result screen. The handler carries that delayed finish, and onDestroy clears it.
 */
package com.lf.wf.optimization.ui.netspeed

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import app.core.lib.base.util.ToastUtil
import app.core.lib.common.tools.netspeed.NetSpeedBean
import app.core.lib.common.tools.netspeed.NetSpeedDialog
import app.core.lib.common.tools.netspeed.NetSpeedHistory
import com.base.lib.core.data.WifiNameHolder
import com.gyf.immersionbar.ImmersionBar

import com.androidx.utilcode.CoreMmkvUtils
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.lf.wf.optimization.speed.viewmodel.DSSpeedViewModel
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.view.NumberAnimTextView
import com.tool.wifi.core.network.WifiStateInfo

import java.util.Date

import lib.app.common.base.speed.SpeedFormat
import lib.app.common.base.speed.model.Speedata
import lib.app.common.base.util.DateUtil
import lib.app.common.base.util.NetworkStateUtils

import org.jetbrains.anko.startActivity

class NetSpeedActivityDS : DSBaseActivity() {
    /**
     * Stays null until the first confirmed test, so callers use a safe call and cancelling before
     * any test does nothing.
     */
    private var viewModel: DSSpeedViewModel? = null
    /**
     * Created without an explicit looper, so it posts to the thread that constructs the activity.
     */
    private val handler = Handler()
    /**
     * Assigned fresh in playSpeedAnimation before the observer is attached, so observer writes
     * never reach it uninitialised.
     */
    private lateinit var speedRecord: Speedata

    // layout resource id
    override fun getLayoutId() = R.layout.activity_net_speed

    override fun initData() {
        val ad = findViewById<FrameLayout>(R.id.fl_container)
        showNativeAd(ad)
    }

    override fun initView(savedInstanceState: Bundle?) {

        val mainTop = findViewById<LinearLayout>(R.id.rl_main_top)
        ImmersionBar.setTitleBar(this, mainTop)
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)

        findViewById<View>(R.id.tv_start).click {
                if (!WifiStateInfo.connected()) {
                    ToastUtil.show("当前无网络，请连接网络")
                    return@click
                }
                // The button label acts as the test state: only the text set by resetViews starts
                // a test, and while it reads "测速中..." further taps are ignored.
                if (findViewById<TextView>(R.id.tv_start).text == "开始测速") {
                    findViewById<TextView>(R.id.tv_start).text = "测速中..."
                    NetSpeedDialog(this@NetSpeedActivityDS).apply {
                        callback = object : NetSpeedDialog.Action { override fun onConfirm() = playSpeedAnimation() }
                    }.show()
                }
        }



        findViewById<View>(R.id.iv_history).click {
                showFullVideo {
                    this@NetSpeedActivityDS.startActivity<NetSpeedHistoryDSActivity>()
                }
        }
        findViewById<View>(R.id.iv_back).click {
                this@NetSpeedActivityDS.onBackPressed()
        }
        // Sets the start label that the click check compares against, so a test can begin.
        resetViews()
    }


    override fun onBackPressed() {
        // Stops a running test before leaving the screen.
        viewModel?.cancelTest()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending finishTest so it cannot touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun playSpeedAnimation() {
        // Sets the animation ranges and durations before the test starts; results arriving later
        // replace the text through setText.
        findViewById<NumberAnimTextView>(R.id.tv_nds).setNumberString("10", "20")
        findViewById<NumberAnimTextView>(R.id.tv_nds).setDuration(2000L)
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).setNumberString("1.00", "20.00")
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).setDuration(2000L)
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).setNumberString("1", "20")
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).setDuration(2000L)
        // For this activity the provider hands back the same view model on every repeat test.
        viewModel = ViewModelProviders.of(this).get(DSSpeedViewModel::class.java)
        viewModel!!.startTest()
        speedRecord = Speedata()

        // One observer per activity: an earlier test's observer is dropped before this one is added.
        viewModel!!.speedData().removeObservers(this)
        viewModel!!.speedData().observe(this) { result ->
            result ?: return@observe
            when (result.type) {
                3 -> {
                    // A result of 0 or below shows "0.00" and records count as -1.
                    if (result.value > 0) {
                        findViewById<NumberAnimTextView>(R.id.tv_nds).setText(result.value.toString() + "")
                        speedRecord.count = result.value
                    } else {
                        findViewById<NumberAnimTextView>(R.id.tv_nds).setText("0.00")
                        speedRecord.count = -1
                    }
                }

                5 -> {
                    // The value is formatted once and shown in the main speed text and in both
                    // readouts, so up and down always show the same number.
                    val sd = SpeedFormat.formartkbSize(result.value.toLong())
                    findViewById<TextView>(R.id.tv_speed).text = SpeedFormat.formatDouble(sd.value)
                    findViewById<NumberAnimTextView>(R.id.tv_up_speed).setText(
                        SpeedFormat.formatDouble(sd.value) + ""
                    )
                    findViewById<NumberAnimTextView>(R.id.tv_down_speed).setText(
                        SpeedFormat.formatDouble(sd.value) + ""
                    )
                    // Keeps the largest raw value seen: 300 followed by 250 leaves max at 300.
                    if (result.value > speedRecord.max) {
                        speedRecord.max = result.value
                    }
                    // The formatted string is parsed back to a Float, so the holder receives the
                    // rounded display value.
                    WifiNameHolder.getInstance().setSpeedValue(SpeedFormat.formatDouble(sd.value).toFloat())
                }

                6 -> {
                    speedRecord.speed = result.value
                    // If type 6 arrives twice within the delay, the first finishTest clears the
                    // second post.
                    handler.postDelayed({ finishTest() }, 500L)
                }
            }
        }
    }

    private fun resetViews() {
        findViewById<TextView>(R.id.tv_wifi_name).setText(WifiNameHolder.getInstance().wifiName())
        findViewById<TextView>(R.id.tv_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).setText("0")
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).setText("0")
        findViewById<NumberAnimTextView>(R.id.tv_nds).setText("0")
        findViewById<TextView>(R.id.tv_start).text = "开始测速"
    }

    private fun finishTest() {
        // Clears any other finish still pending, so one test saves one record.
        handler.removeCallbacksAndMessages(null)
        ToastUtil.show("测速完成")
        val data = NetSpeedBean().apply {
            // The record is read from the views here, before resetViews zeroes them, so this must
            // run first.
            wifiName = findViewById<TextView>(R.id.tv_wifi_name).text.toString()
            upSpeed = findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
            downSpeed = findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
            nds = findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
            deviceName = NetworkStateUtils.networkName()
            createTime = DateUtil.format(Date(), "yyyy-MM-dd HH:mm")
        }
        NetSpeedHistory.add(data)
        // Restores the start label, which allows another test to begin.
        resetViews()
        NetSpeedDialog(this).apply {
            callback = object : NetSpeedDialog.Action {
                override fun onConfirm() {
                    // The result screen must read the bean under this exact key.
                    startActivity<NetSpeedFinishDSActivity>("netspeetbean" to data)
                }
            }
        }.show()
    }
}
