/*
 * Reads a NetSpeedBean from the starting intent. It copies the Wi-Fi name, download and upload
 * speeds, nds value, device name and creation time into text views as they are. Nothing is loaded
 * later, so initData stays empty.
 */
package com.lf.wf.optimization.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.lib.common.tools.netspeed.NetSpeedBean
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ui.base.DSBaseActivity

/** The result of one speed test, handed in as "netspeetbean". */
class NetSpeedFinishDSActivity : DSBaseActivity() {
    override fun getLayoutId() = R.layout.activity_net_speed_finish

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).click { finish() }
        // The key must match, letter for letter, the one the sender uses for the extra.
        val bean = intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        findViewById<TextView>(R.id.tv_wifi_name).text = bean.wifiName
        findViewById<TextView>(R.id.tv_down_speed).text = bean.downSpeed
        findViewById<TextView>(R.id.tv_up_speed).text = bean.upSpeed
        findViewById<TextView>(R.id.tv_nds).text = bean.nds
        findViewById<TextView>(R.id.tv_network).text = bean.deviceName
        findViewById<TextView>(R.id.tv_date).text = bean.createTime
    }

    override fun initData() {
    }
}
