/*
 * Shows a network speed-up screen that ends on DSFinishActivity with from_statu 3. The stored
 * speed_time timestamp decides whether an animation plays first or the result opens at once, and
 * the back key is blocked throughout.
 */
package com.lf.wf.optimization.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.airbnb.lottie.LottieAnimationView
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.DSMessageWrap
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.umeng.analytics.MobclickAgent

import java.util.Date
import java.util.Random

import org.greenrobot.eventbus.EventBus

import app.core.lib.common.util.SpUtil

class NowSpeedActivityDS : DSBaseActivity() {

    /**
     * Returns true for every back key event, both press and release, so the user cannot leave
     * during the animation; other keys get the normal handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
        val currentTime = Date().time
        // 设置 网络优化时间
        SpUtil.putLong("speed_time", currentTime)
    }

    override fun getLayoutId() = R.layout.activity_now_speed

    override fun initView(savedInstanceState: Bundle?) {

        MobclickAgent.onEvent(this, "netspeed")

        val isGuide = if (intent == null) false else intent.getBooleanExtra("isGuide", false)

        // If less than 300000 ms (five minutes) have passed since the stored speed_time, no
        // animation runs and the result screen opens at once.
        if (Date().time - SpUtil.getLong("speed_time") < 5 * 60 * 1000) {
            intent = Intent(this, DSFinishActivity::class.java)
            intent.putExtra("from_statu", 3)
            startActivity(intent)
            finish()
        } else {
            // 随机15-24
            SpUtil.putInt("net_speed", Random().nextInt(10) + 15)
            // net_speed was just set to 15 + nextInt(10), so 15 to 24. The listener acts only when
            // the animation fraction reaches 1, and the isFinishing check keeps a repeated end
            // frame from opening the result screen twice.
            this.findViewById<LottieAnimationView>(R.id.iv_phone_speed).addAnimatorUpdateListener { animation ->
                if (animation?.animatedFraction == 1f) {
                    if (isFinishing) {
                        return@addAnimatorUpdateListener
                    }
                    EventBus.getDefault().post(DSMessageWrap.getInstance("update_net_speed"))
                    intent = Intent(this, DSFinishActivity::class.java)
                    intent.putExtra("from_statu", 3)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

}
