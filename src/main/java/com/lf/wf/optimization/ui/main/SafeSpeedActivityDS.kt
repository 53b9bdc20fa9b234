/*
 * Runs a timed three-row check display with one start button. A tap is accepted only while the
 * button shows the start or repeat label; it hands startScan to showFullVideo. startScan resets
 * every row to pending with its spinner shown and starts a one-second tick stream whose callbacks
 * run on the main thread. Ticks 2 and 4 complete rows one and two, and stream completion completes
 * row three through onScanFinished. progressDisposable holds the running stream, and back press
 * and destroy dispose it so no callback touches the views afterwards.
 */
package com.lf.wf.optimization.ui.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.androidx.utilcode.CoreMmkvUtils
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.core.lib.base.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd

class SafeSpeedActivityDS : DSBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sapespeed
    }
    /**
     * Stays null until the first startScan and is replaced on each later scan.
     */
    var progressDisposable: Disposable? = null

    override fun onBackPressed() {
        // Disposing before super stops any pending tick or completion callback from running on
        // views that are being left.
        if (progressDisposable != null)
            progressDisposable!!.dispose()
        super.onBackPressed()
    }
    override fun onDestroy() {
        super.onDestroy()
        if (progressDisposable != null)
            // Covers exits that skip onBackPressed, so the tick stream cannot outlive the
            // activity.
            progressDisposable!!.dispose()
    }
    override fun initData() {
        showNativeAd(findViewById<FrameLayout>(R.id.fl_container))
    }

    override fun initView(bundle: Bundle?) {
        // umeng jilu aqtest
        MobclickAgent.onEvent(this, "aqtest")
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_main_top))
        findViewById<ImageView>(R.id.iv_back).click {
                onBackPressed()
        }
        findViewById<TextView>(R.id.tv_start).click {
                // The label doubles as the running flag: startScan sets the in-progress text, so
                // taps during a scan reach the toast branch instead of starting a second stream.
                if (findViewById<TextView>(R.id.tv_start).text.toString().equals("开始检测") || findViewById<TextView>(R.id.tv_start).text.toString().equals("再次检测")) {
                    showFullVideo {
                        startScan()
                    }


                } else {
                    ToastUtil.show("正在检测中...")
                }
        }


    }

    companion object {

        /**
         * Only ticks 2 and 4 change anything; 0, 1, 3, 5 and 6 fall through, so row one finishes
         * at about 2 s and row two at about 4 s.
         */
        private fun onProgressTick(activity: SafeSpeedActivityDS, tick: Long?) {
            if (tick == 2L) {
                activity.findViewById<TextView>(R.id.tv_progress_name_1).text = "安全"
                activity.findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
            } else if (tick == 4L) {
                activity.findViewById<TextView>(R.id.tv_progress_name_2).text = "安全"
                activity.findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
            }

        }

        /**
         * Runs once after tick 6, about 6 s after the scan starts; row three and the button label
         * are updated inside the callback given to showFullVideo, not directly on completion.
         */
        private fun onScanFinished(activity: SafeSpeedActivityDS) {
            activity.showFullVideo {
                activity.findViewById<TextView>(R.id.tv_start).text = "再次检测"
                activity.findViewById<TextView>(R.id.tv_progress_name_3).text = "安全"
                activity.findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
            }
        }
    }


    fun startScan() {
        findViewById<TextView>(R.id.tv_start).text = "检测中"
        findViewById<TextView>(R.id.tv_progress_name_1).text = "待检查"
        findViewById<TextView>(R.id.tv_progress_name_2).text = "待检查"
        findViewById<TextView>(R.id.tv_progress_name_3).text = "待检查"
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        // Emits 0 through 6 (count 7) with no initial delay, one per second, then completes;
        // observeOn moves delivery to the main thread because intervalRange emits on a background
        // scheduler and the callbacks edit views.
        progressDisposable = Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext({ onProgressTick(this, it) })
            .doOnComplete({ onScanFinished(this) })
            .subscribe()

    }

}
