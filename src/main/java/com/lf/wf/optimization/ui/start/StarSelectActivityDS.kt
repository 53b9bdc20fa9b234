/*
 * Shows the star signs from StarRepository in a three-column grid and finishes as soon as one is
 * tapped. The choice is not returned through an Intent. The tapped position is stored in SpUtil
 * under "star_position", and DSStarSelectAdapter reads that value on each bind to place the check
 * mark.
 */
package com.lf.wf.optimization.ui.start

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidx.utilcode.CoreMmkvUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import appkit.base.common.core.data.star.StarRepository
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.showNativeAd

class StarSelectActivityDS : DSBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_star_select_ds
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The "isFirst" flag is set to true in CoreMmkvUtils each time this screen opens, whether
        // or not a sign is then picked.
        CoreMmkvUtils.set("isFirst", true)
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view ->
            onBackClick(view)
        }
        val adapter = DSStarSelectAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            onStarItemClick(adapter, view, position)
        }
        val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The stored number is a grid position, so the order of starList() decides which sign a
        // saved value refers to.
        adapter.setList(StarRepository.starList())
        showNativeAd(findViewById<FrameLayout>(R.id.fl_a_container))
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onStarItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The value is stored 1-based: tapping the third cell (position 2) stores 3, and the
        // adapter subtracts 1 before comparing.
        SpUtil.putInt("star_position", position + 1)
        // Rebinding makes each visible item read "star_position" again, so the check mark moves
        // before the screen closes.
        adapter.notifyDataSetChanged()
        finish()
    }
}
