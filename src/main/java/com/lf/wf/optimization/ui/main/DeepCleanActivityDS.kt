/*
 * Plays a three-second count from 0 to DeviceState's junk size in GB, then opens DSFinishActivity
 * with from_statu 1 and closes itself. initData stores the current time under deepscan_time, and
 * initView reads that value back to decide whether to skip straight to the result. Views are
 * looked up once and kept in viewCache.
 */
package com.lf.wf.optimization.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.core.common.common.utils.DeviceState
import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import java.util.Date

class DeepCleanActivityDS : DSBaseActivity() {
    override fun initData() {
        SpUtil.putLong("deepscan_time",Date().time)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"deepclear")
        // Skip straight to the result if a scan ran within the last five minutes
        if(Date().time- SpUtil.getLong("deepscan_time")<300000){
            val intent = Intent(
                this@DeepCleanActivityDS,
                DSFinishActivity::class.java
            )
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }

        (findCachedView(R.id.natv) as NumberAnimTextView).setDuration(3000)
        // After the skip branch has called finish(), isFinishing is true and the count animation
        // is not set up.
        if (!isFinishing) {
            (findCachedView(R.id.natv) as NumberAnimTextView).setNumberString(
                "0", DeviceState.getInstance().junkSize().toString())
            (findCachedView(R.id.natv) as NumberAnimTextView).setPostfixString("GB")
            (findCachedView(R.id.natv) as NumberAnimTextView).setOnEndLisenter {
                // If the screen is already closing when the count ends, the result screen is not
                // launched a second time.
                if (!isFinishing) {
                    val intent = Intent(this, DSFinishActivity::class.java)
                    intent.putExtra("from_statu", 1)
                    startActivity(intent)
                    finish()
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deepclean_round

    }
    private val viewCache = mutableMapOf<Int, View?>()
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // Because getOrPut is inline, this return leaves findCachedView itself, so a missing
            // view yields null and nothing is stored.
            findViewById(id) ?: return null
        }
    }
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key is consumed and nothing else happens, so pressing back cannot cut the count
        // short.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {


            true
        } else super.dispatchKeyEvent(event)
    }
}
