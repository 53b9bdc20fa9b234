/*
 * Turns each NetSpeedHistory record into a two-line row and shows the rows through a platform
 * SimpleAdapter. The top line holds the time and Wi-Fi name; the bottom line holds latency,
 * download, upload and device.
 */
package com.lf.wf.optimization.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.SimpleAdapter
import app.core.lib.common.tools.netspeed.NetSpeedHistory
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ui.base.DSBaseActivity

/** The saved speed tests, newest first. */
class NetSpeedHistoryDSActivity : DSBaseActivity() {
    override fun getLayoutId() = R.layout.activity_net_speed_history

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).click { finish() }
    }

    override fun initData() {
        val rows = NetSpeedHistory.load().map {
            mapOf(
                "title" to "${it.createTime}  ${it.wifiName}",
                "detail" to "延迟 ${it.nds}ms  下载 ${it.downSpeed}MB/s  上传 ${it.upSpeed}MB/s  ${it.deviceName}"
            )
        }
        // The from keys title and detail map in order onto text1 and text2 of the two-line list
        // item, so the two arrays must stay in step.
        findViewById<ListView>(R.id.lv_history).adapter = SimpleAdapter(
            this, rows, android.R.layout.simple_list_item_2,
            arrayOf("title", "detail"), intArrayOf(android.R.id.text1, android.R.id.text2)
        )
    }
}
