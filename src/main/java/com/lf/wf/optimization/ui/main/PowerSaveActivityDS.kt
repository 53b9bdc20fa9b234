/*
 * Runs a battery-saving screen in two timed stages, then opens DSFinishActivity with from_statu 4.
 * initView either skips to the result when battery_time is under five minutes old, or counts from
 * 0 to 100 percent over 3000 ms. When that count ends, startBatteryOptimization swaps the text and
 * animation and starts the three-second countDownTimer, whose onFinish opens the result screen.
 */
package com.lf.wf.optimization.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.DSMessageWrap
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar

class PowerSaveActivityDS : DSBaseActivity() {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
        val currentTime = Date().time
        SpUtil.putLong("battery_time", currentTime)
        EventBus.getDefault().post(DSMessageWrap.getInstance("notifi"))
    }

    override fun getLayoutId() = R.layout.activity_power

    override fun initView(savedInstanceState: Bundle?) {

        MobclickAgent.onEvent(this, "battery")
        // When less than 300000 ms have passed since battery_time, no animation runs and the
        // result screen opens at once.
        if (Date().time - SpUtil.getLong("battery_time") < 5 * 60 * 1000) {
            intent = Intent(this, DSFinishActivity::class.java)
            intent.putExtra("from_statu", 4)
            startActivity(intent)
            countDownTimer.cancel()
            finish()
        } else {
            // The click listener does nothing, so tapping the back icon keeps the screen open.
            this.findViewById<ImageView>(R.id.iv_battery_back).setOnClickListener({})

            ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_battery))
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdsm.json")
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
            findViewById<NumberAnimTextView>(R.id.tv_per).setDuration(3000)
            findViewById<NumberAnimTextView>(R.id.tv_per).setNumberString("0", "100")
            findViewById<NumberAnimTextView>(R.id.tv_per).setPostfixString("%")
            findViewById<NumberAnimTextView>(R.id.tv_per).setOnEndLisenter {
                startBatteryOptimization()
            }
        }

    }

    /**
     * Built when the activity object is constructed, so it exists before initView or onDestroy use
     * it; it runs 3000 ms with 1000 ms ticks, and onTick does nothing.
     */
    val countDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            if (isFinishing){
                return
            }
            intent = Intent(this@PowerSaveActivityDS, DSFinishActivity::class.java)
            intent.putExtra("from_statu", 4)
            startActivity(intent)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }


    /**
     * Cancelling here stops onFinish from opening the result screen after this activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    fun startBatteryOptimization() {
        // Returns early while finishing, so the timer is not started and the views are not changed
        // for a closing screen.
        if (isFinishing){
            return
        }
        countDownTimer.start()
        findViewById<NumberAnimTextView>(R.id.tv_per).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_battery_text2).text = "正在处理耗电应用…"
        findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdql.json")
        findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
    }
}
