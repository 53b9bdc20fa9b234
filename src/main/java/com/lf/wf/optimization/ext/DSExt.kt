/*
 * Extension helpers that decide whether to play ads and check runtime permissions. The reward and
 * full-screen video helpers show a BottomDialog only when both CoreManager flags are true.
 * Clicking the dialog builds and starts a LuckBuilder, whose result listener later calls onFinish.
 * Closing the dialog calls onFinish directly, and when either flag is false onFinish runs at once.
 * Permission checks use the application context rather than the calling Activity.
 */
package com.lf.wf.optimization.ext

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.androidx.core.CoreManager
import com.androidx.support.utils.LuckBuilder
import com.lf.wf.optimization.app.DSApplication
import java.util.regex.Pattern
import com.lf.wf.optimization.dialog.BottomDialog

/**
 * A null onFinish is skipped on every direct call through ?.invoke(), and the finish listener
 * receives the same nullable callback.
 */
fun Activity.showRewardVideo(onFinish: (() -> Unit)?) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        BottomDialog(this).apply {
            setListener(object : BottomDialog.DialogListener() {
                // The ?: Unit keeps the expression body typed as Unit whether or not onFinish is
                // null.
                override fun onClose() = onFinish?.invoke() ?: Unit

                override fun onClick() {
                    // The video starts only after the user clicks the dialog, and its completion
                    // reaches onFinish through RewardVideoFinishListener.
                    LuckBuilder.Builder(
                        this@showRewardVideo,
                        // 来源为 7 时不传入广告位配置
                        if (CoreManager.getCoreAppLuckSource() == 7) null
                        else CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_DEFAULT_REWARDVIDEO))
                    ).addPreload(true)
                        .addLuckResultListener(RewardVideoFinishListener(onFinish))
                        .builder()
                        .start()
                }
            })
            // The listener is attached before show(), so it is already in place when the dialog
            // becomes visible.
            show()
        }
    } else onFinish?.invoke()
}

/**
 * The clicked View is cast back to T so block gets the receiver's own type; for example, a
 * TextView receiver hands block a TextView.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

/**
 * 是否包含中文，或以 N 结尾
 */
val String?.isChineseOrEndsWithN: Boolean
    get() =
        Pattern.compile("[\u4e00-\u9fa5]").matcher(this).find() || this!!.endsWith("N")

/**
 * 判断所有的权限是否已获取
 */
fun arePermissionsGranted(vararg permissions: String?): Boolean {
    // Returns false at the first permission that is not granted, and an empty argument list
    // returns true.
    for (s in permissions) {
        // isPermissionGranted reports every permission as granted below SDK 23, so on those
        // devices this always returns true.
        if (!isPermissionGranted(s!!)) return false
    }
    return true
}

/**
 * Unlike the video helpers, this shows no dialog and takes no callback, so nothing happens when
 * the flags are false. The type argument is passed straight to addType.
 */
fun Activity.showNativeAd(view: ViewGroup, type: Int = 0) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp())
        LuckBuilder.Builder(
            this,
            CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_NATIVE))
        ).addPreload(true)
            .addContainer(view)
            .addType(type)
            .builder()
            .start()
}

/**
 * Follows the same flow as showRewardVideo but uses the LUCK_FULLVIDEO position and
 * FullVideoFinishListener.
 */
fun Activity.showFullVideo(onFinish: (() -> Unit)?) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        BottomDialog(this).apply {
            setListener(object : BottomDialog.DialogListener() {
                override fun onClose() = onFinish?.invoke() ?: Unit

                override fun onClick() {
                    LuckBuilder.Builder(
                        this@showFullVideo,
                        // 来源为 7 时不传入广告位配置
                        if (CoreManager.getCoreAppLuckSource() == 7) null
                        else CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_FULLVIDEO))
                    ).addPreload(true)
                        .addLuckResultListener(FullVideoFinishListener(onFinish))
                        .builder()
                        .start()
                }
            })
            show()
        }
    } else onFinish?.invoke()
}

/**
 * 判断权限是否已经获得
 */
fun isPermissionGranted(permission: String?): Boolean =
    Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(
        DSApplication.context(),
        permission!!
    ) ==
            PackageManager.PERMISSION_GRANTED

/**
 * Calls onFinish directly without using the Activity receiver, and a null callback simply yields
 * Unit.
 */
fun Activity.notifyFinish(onFinish: (() -> Unit)?) = onFinish?.invoke() ?: Unit
