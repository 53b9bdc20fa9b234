/*
 * Shows the battery level and a cooling result on a completion screen. initData loads a native ad
 * into its container. initView sets up the title bar and the back button, and it switches to a
 * no-optimization message when the "type" extra is 0 or absent. It then gets a DSBatteryViewModel
 * scoped to this activity and refreshes the percentage text, the circular and wave progress views
 * and a battery icon on every BatteryInfo. For a nonzero type it also rewrites the temperature
 * text from DeviceState with a random drop.
 */
package com.lf.wf.optimization.ui.phonecool

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import java.util.Random
import app.core.common.common.utils.DeviceState
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.showNativeAd

class DSPhoneColingFinshActivity : DSBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_phone_cooling_finsh
    }

    override fun initData() {
        val flContainerComplte = findViewById<FrameLayout>(R.id.fl_container_complte)
        showNativeAd(flContainerComplte)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this,findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A missing extra reads as 0, so starting the screen without "type" takes the
        // no-optimization path.
        var type = intent.getIntExtra("type",0)
        if (type == 0){
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ds_colck_no)
        }
        // The view model is scoped to this activity, so finishing it clears the view model and
        // unregisters its battery receiver.
        val model = ViewModelProviders.of(this).get(DSBatteryViewModel::class.java)
        model.batteryInfo.observe(this,{
            val  level = it.levelPercent
            findViewById<TextView>(R.id.tv_electricity).text = "${it.levelPercent}%"
            findViewById<CircleProgressView>(R.id.circle_progress).setProgress(it.levelPercent,true)
            findViewById<WaveProgress>(R.id.main_wp).setValue(it.levelPercent)
            findViewById<WaveProgress>(R.id.main_wp).setMaxValue(100F)
            // The icon is chosen by band. For example, 57 falls in 51..95 and gives pt_bettery_4,
            // and 3 gives pt_bettery_0. A negative level matches no branch, so the icon stays as
            // it was.
            if (level in 0..4){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.pt_bettery_0)
            }else if (level in 5..20){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.pt_bettery_2)
            }else if (level in 21..50){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.pt_bettery_3)
            }else if (level in 51..95){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.pt_bettery_4)
            }else if (level > 95){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.pt_bettery_5)
            }
            val intent: Intent = intent
            // This reads the same extra as before. It runs on every battery update, so the text
            // below is recomputed each time.
            type = intent.getIntExtra("type",0)
            if (type != 0){
                // The DeviceState temperature is truncated to an Int. From 30 to 40 the drop is 1
                // or 2 degrees, since nextInt(2) returns 0 or 1. Above 40 it is 4 or 5 degrees,
                // and below 30 it is 0. Because the number is random, it may change on every
                // battery broadcast.
                when (DeviceState.getInstance().temperature.toInt()) {
                    in 30..40 -> findViewById<TextView>(R.id.tv_tem).text =
                        "成功降温${Random().nextInt(2) + 1}°C"
                    else -> {
                        if (DeviceState.getInstance().temperature.toInt() > 40){
                            findViewById<TextView>(R.id.tv_tem).text =
                                "成功降温${Random().nextInt(2) + 4}°C"
                        }else{
                            findViewById<TextView>(R.id.tv_tem).text =
                                "成功降温${0}°C"
                        }
                    }
                }
            }
        })

    }
}
