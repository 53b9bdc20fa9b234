/*
 * initData either goes straight to the result screen or lists the running apps and schedules one
 * main-thread step per app, STEP_MS apart. The last step stores the time and ends the run.
 * finishCooling always sets the result, opens the finish screen with a type and closes this one.
 * onDestroy drops any steps still pending.
 */
package com.lf.wf.optimization.ui.phonecool

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.common.entity.core.CpuItem
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import java.util.Date

/**
 * The cooling run: the running apps turn done one by one, then the run is stored as
 * "start_cooling_time", the tab gets 301 and the result screen opens. Within 30 minutes of the
 * last run there is nothing to cool (result type 0).
 */
class DSPhoneCoolingActivity : DSBaseActivity() {
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.activity_phone_cooling

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val items = runningItems()
        // 30 × 60 × 1000 = 1,800,000 ms. An empty app list also leads to type 0.
        if (Date().time - SpUtil.getLong("start_cooling_time") < 30 * 60 * 1000 || items.isEmpty()) {
            finishCooling(0)
            return
        }
        val adapter = DSPhohoCpuAdapter(this)
        findViewById<RecyclerView>(R.id.rv_cpu).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setList(items)
        items.forEachIndexed { index, item ->
            handler.postDelayed({
                item.isDone = true
                adapter.notifyItemChanged(index)
                // Only the last step saves the time and opens the result, so the next run within
                // half an hour is skipped.
                if (index == items.lastIndex) {
                    SpUtil.putLong("start_cooling_time", Date().time)
                    finishCooling(1)
                }
            }, STEP_MS * (index + 1))
        }
    }

    private fun runningItems(): List<CpuItem> {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses.orEmpty().map { process ->
            val label = try {
                packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(process.processName.substringBefore(':'), 0)
                )
            } catch (e: PackageManager.NameNotFoundException) {
                process.processName
            }
            CpuItem(label.toString())
        }
    }

    private fun finishCooling(type: Int) {
        setResult(301)
        startActivity(Intent(this, DSPhoneColingFinshActivity::class.java).putExtra("type", type))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears unfired steps so none of them touches the adapter or opens the result after this
        // screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val STEP_MS = 600L
    }
}
