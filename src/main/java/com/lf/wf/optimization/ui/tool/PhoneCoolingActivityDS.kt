/*
 * Runs a phone-cooling screen that animates to a randomly generated temperature and then opens
 * DSFinishActivity with from_statu 2. initData records the current time under cooling_time and
 * posts a notifi event. initView jumps straight to the finish screen when the stored time is under
 * five minutes old. Otherwise it animates a NumberAnimTextView from the device level to the new
 * temperature and jumps when the animation ends. The back key is consumed at dispatch, so the
 * on-screen back image is the way out; like onBackPressed, it cancels the timer and pauses Glide
 * requests. onPause posts a show event on the default EventBus.
 */
package com.lf.wf.optimization.ui.tool

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.DSMessageWrap
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.ui.main.DSFinishActivity
import com.lf.wf.optimization.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

import app.core.common.common.utils.DeviceState
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import app.common.core.core.util.MathUtils

class PhoneCoolingActivityDS : DSBaseActivity() {
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true for KEYCODE_BACK stops both the down and up events here, so the hardware
        // key never triggers the default back handling.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        countDownTimer.cancel()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(
            DSMessageWrap.getInstance("show")
        )
    }

    @JvmField
    val countDownTimer: CountDownTimer = object : CountDownTimer(3 * 1000, 1000) {
        override fun onTick(l: Long) {}
        override fun onFinish() {
            if (isFinishing) return
        }
    }

    override fun initData() {
        SpUtil.putLong("cooling_time", Date().time)
        EventBus.getDefault().post(
            DSMessageWrap.getInstance("notifi")
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@PhoneCoolingActivityDS, "phonecooling")
        // 5 * 60 * 1000 is 300000 ms, so a cooling_time written within that window skips the
        // animation entirely.
        if (Date().time - SpUtil.getLong("cooling_time") < 5 * 60 * 1000) {
            // The activity's own intent property is replaced before starting it, so getIntent on
            // this instance returns the finish-screen intent from then on.
            this@PhoneCoolingActivityDS.intent =
                Intent(this@PhoneCoolingActivityDS, DSFinishActivity::class.java)
            this@PhoneCoolingActivityDS.intent.putExtra("from_statu", 2)
            countDownTimer.cancel()
            this@PhoneCoolingActivityDS.startActivity(this@PhoneCoolingActivityDS.intent)
            finish()
        } else {
            findViewById<ImageView>(R.id.iv_cooling_back).setOnClickListener {
                countDownTimer.cancel()
                finish()
                Glide.with(this@PhoneCoolingActivityDS).pauseRequests()
            }
            ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_cooling))
            // Math.random is in [0, 1), so after rounding to one decimal the value lies between
            // 21.8 and 26.8; for example, 0.5 gives 24.3.
            val coldResultValue = MathUtils.round(21.8 + Math.random() * 5, 1)
            DeviceState.getInstance().temperature = coldResultValue
            // The number animates over 5000 ms from the stored level to the new temperature.
            findViewById<NumberAnimTextView>(R.id.ntv_tem).duration = 5000
            // 播放动画
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setNumberString(
                DeviceState.getInstance().level.toString(),
                coldResultValue.toString() + ""
            )
            findViewById<NumberAnimTextView>(R.id.ntv_tem).postfixString = "℃"
            findViewById<NumberAnimTextView>(R.id.ntv_tem)
                .setOnEndLisenter {
                    // The end callback can fire after the back image has already finished the
                    // activity, and this check keeps a finish screen from opening then.
                    if (isFinishing) return@setOnEndLisenter
                    this@PhoneCoolingActivityDS.intent =
                        Intent(this@PhoneCoolingActivityDS, DSFinishActivity::class.java)
                    this@PhoneCoolingActivityDS.intent.putExtra("from_statu", 2)
                    this@PhoneCoolingActivityDS.startActivity(this@PhoneCoolingActivityDS.intent)
                    finish()
                }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ds_phone_cooling
    }
}
