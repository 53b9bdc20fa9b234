package com.lf.wf.optimization.ui.main

import android.animation.ValueAnimator
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.lf.wf.optimization.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToolsDiagTest {
    @Test
    fun diag() {
        println("DIAG scale=" + ValueAnimator.getDurationScale() + " settings=" + Settings.Global.getFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, -1f))
        LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
        val c = Robolectric.buildActivity(PowerSaveActivityDS::class.java).setup().get()
        val tv = c.findViewById<TextView>(R.id.tv_per)
        val l = c.findViewById<LottieAnimationView>(R.id.iv_battery_opt)
        for (i in 0 until 14) {
            println("DIAG t=" + SystemClock.uptimeMillis() + " per=" + tv.text + " fin=" + c.isFinishing + " lottie=" + (l.composition?.duration) + " prog=" + l.progress + " playing=" + l.isAnimating + " text2=" + c.findViewById<TextView>(R.id.tv_battery_text2).text)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        val sc = Robolectric.buildActivity(NowSpeedActivityDS::class.java).create(); val s = sc.get(); val ls0 = s.findViewById<LottieAnimationView>(R.id.iv_phone_speed); println("DIAG created t=" + SystemClock.uptimeMillis() + " comp=" + (ls0.composition?.duration) + " playing=" + ls0.isAnimating); sc.start().postCreate(null).resume().visible()
        val ls = s.findViewById<LottieAnimationView>(R.id.iv_phone_speed)
        for (i in 0 until 6) {
            println("DIAG speed t=" + SystemClock.uptimeMillis() + " comp=" + (ls.composition?.duration) + " vis=" + ls.drawable?.isVisible + " shown=" + ls.isShown + " prog=" + ls.progress + " playing=" + ls.isAnimating + " fin=" + s.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }
}
