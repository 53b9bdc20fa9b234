/*
 * Shows a fixed title with a back button that finishes the screen, and fills the version text from
 * AppInfoUtil when data loads.
 */
package com.lf.wf.optimization.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import lib.base.core.common.util.AppInfoUtil

/**
 * 关于我们: the app's name and installed version.
 */
class AboutUsActivityDS : DSBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // Prefixed with V, so a version name 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppInfoUtil.getVersionName()
    }
}
