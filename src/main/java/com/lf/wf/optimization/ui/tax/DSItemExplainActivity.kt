/*
 * Shows a fixed explanation page titled 专项附加扣除说明 and has no data to load. Its only action is the
 * back button, which finishes the activity.
 */
package com.lf.wf.optimization.ui.tax

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity

class DSItemExplainActivity : DSBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_item_explain_ds
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This fits the top bar to the status bar area; it is called before the title and listener
        // are set.
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).setText("专项附加扣除说明")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view ->
            onBackClick(view)
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }
}
