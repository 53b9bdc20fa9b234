/*
 * Sets up each app process and then watches activity lifecycles. Every process initialises MMKV
 * and CoreUtilCode and, on API 28 and up, gives WebView a per-process data directory. Only the
 * process named mainProcessName goes on to set up dependency injection, the core ad SDK,
 * analytics, user state and lifecycle callbacks. Resumed activities from the listed ad SDK
 * packages are recorded in CoreAppActivityUtil, and DSFinishActivity is closed unless MainActivity
 * is tracked in the same task. Paused feature screens are finished unless the top of the running
 * task is another feature screen or an ad screen.
 */
package com.lf.wf.optimization.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDex
import base.lib.common.core.di.AppModuleConfig
import base.lib.common.core.shield.ShieldUtil
import app.core.lib.common.util.SpUtil
import com.base.lib.core.util.ChannelUtils
import base.lib.common.core.user.UserUtil
import base.lib.common.core.util.app.ActionUtil
import base.lib.common.core.util.app.ScreenInfoPro
import com.androidx.core.CoreManager
import com.androidx.core.application.CoreApplication
import com.androidx.core.manager.CoreBuilder
import com.androidx.utilcode.CoreAppActivityUtil
import com.androidx.utilcode.CoreUtilCode
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.lf.wf.optimization.ui.MainActivity
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSizeConfig
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class DSApplication : Application() , Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Delegates.notNull throws IllegalStateException if read before onCreate assigns it, so
         * context() and CONTEXT are usable only once the Application has been created.
         */
        var CONTEXT: Context by Delegates.notNull()
        lateinit var instance: DSApplication
        fun context(): Context = CONTEXT
    }
    /**
     * Compared with the current process name in onCreate; a process whose name differs, including
     * a null name, skips the main initialisation.
     */
    val mainProcessName = "com.lf.wf.optimization"

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext //初始化全局上下文类
        instance = this
        MMKV.initialize(this)

        // util_code初始化
        CoreUtilCode.init(this)

        // From API 28, WebView data directories cannot be shared between processes, so every
        // process not named after the package gets its own name as suffix. On this API level
        // getProcessName returns Application.getProcessName().
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = getProcessName(this)
            if (getPackageName() != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // Secondary processes return here, so all code below, including the callback registration,
        // runs only in the main process.
        if (!TextUtils.equals(mainProcessName, getProcessName(this))) {
            return
        }

        CoreApplication.onCreate(this)

        //Koin(依赖注入框架)
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@DSApplication)
            modules(AppModuleConfig.getAppModules())
        }
        initCoreManager()

        ScreenInfoPro.get().setPRO(false)
        ActionUtil.init(this)
        // Umeng analytics starts only when ShieldUtil.getShield() returns true; otherwise
        // initUmeng is never called.
        if (ShieldUtil.getShield()){
            initUmeng()
        }
        UserUtil.init(this)

        // From here on the lifecycle callbacks below fire for every activity of this main process.
        registerActivityLifecycleCallbacks(this)

        // Turns off AutoSize screen adaptation for these stub activities, leaving them with their
        // own sizing.
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(Stub_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files can be loaded by the initialisation that follows.
        MultiDex.install(base)
    }

    override fun onActivityPaused(activity: Activity) {
        // Acts only on the six feature screens, matched by class-name substring, so a renamed
        // screen would no longer be handled.
        if (activity.javaClass.name.contains("DeepCleanActivityDS") || activity.javaClass.name.contains("PowerSaveActivityDS")
            || activity.javaClass.name.contains("PhoneCoolingActivityDS") || activity.javaClass.name.contains("SafeSpeedActivityDS")
            || activity.javaClass.name.contains("NetSpeedActivityDS") || activity.javaClass.name.contains("NowSpeedActivityDS")) {
            val am: ActivityManager = CONTEXT.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // getRunningTasks(1) asks for at most the most recent task; with no task there is
            // nothing to compare, and the activity stays open.
            if (am.getRunningTasks(1) == null || am.getRunningTasks(1).size == 0) {
                return
            }
            // The top activity of that task decides. Example: NetSpeedActivityDS pauses as
            // MainActivity comes to the front; MainActivity matches neither list, so
            // NetSpeedActivityDS is finished. If an ad screen or another feature screen is on top,
            // the empty branches leave it open.
            val componentInfo: ComponentName = am.getRunningTasks(1).get(0).topActivity!!
            if (componentInfo.className.contains("DeepCleanActivityDS") || componentInfo.className.contains("PowerSaveActivityDS")
                || componentInfo.className.contains("PhoneCoolingActivityDS") || componentInfo.className.contains("NowSpeedActivityDS")
                || componentInfo.className.contains("NetSpeedActivityDS") || componentInfo.className.contains("SafeSpeedActivityDS")) {
            } else if (componentInfo.className.contains("com.qq.e") || componentInfo.className.contains
                    ("com.bytedance.sdk.openadsdk") || componentInfo.className.contains("com.kwad.sdk") ||
                componentInfo.className.contains("com.baidu.mobads")
                || componentInfo.className.contains("com.lazycat.monetization.activity.OnePixelActivity")) {
            } else {
                activity.finish();
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("NameAAA",activity.javaClass.name.toString())
        checkActivity(activity)
        // Every branch makes the same addActivity call; the chain only tests whether the class
        // name holds any of six ad SDK package prefixes.
        if (activity.javaClass.name.contains("com.qq.e")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.bytedance.sdk.openadsdk")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.kwad.sdk")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.baidu.mobads")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.sigmob.sdk")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.anythink.expressad.reward.player")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        }
        // Any exception raised while checking or finishing DSFinishActivity is caught and ignored,
        // so onActivityResumed never throws from here.
        try {
            //DSFinishActivity 不在主页面所在任务栈时直接关闭
            if (activity.javaClass.name.contains("com.lf.wf.optimization.ui.main.DSFinishActivity")) {
                // MainActivity as tracked by CoreAppActivityUtil; if it is absent or sits in a
                // different task, DSFinishActivity finishes right after it resumes.
                val lastTopActivity: Activity? =
                    CoreAppActivityUtil.getInstance().getActivity(MainActivity::class.java)
                if (null != lastTopActivity) {
                    if (lastTopActivity.taskId != activity.taskId) {
                        activity.finish()
                    }
                } else {
                    activity.finish()
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    //获取当前进程名
    fun getProcessName(context: Context?): String? {
        try {
            // Before API 28 the name is read from /proc/self/cmdline, whose arguments are
            // NUL-separated; trimming every char <= ' ' strips trailing NULs and whitespace. An
            // exception yields null, which onCreate treats as a secondary process.
            if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
            val file = File("/proc/self/cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            val processName: String = mBufferedReader.readLine().trim { it <= ' ' }
            return processName
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun initCoreManager() {

        // The same channel value goes both to SpUtil under "cpt_chl" and to
        // builder.appChannel.
        SpUtil.putString("cpt_chl", ChannelUtils.getChannel(this@DSApplication))

        // CoreBuilder.instance() is filled in step by step and handed to CoreManager.init at the
        // end, so every field has to be set before that call.
        var builder = CoreBuilder.instance()

        //设置SDK请求的源标签
        builder.appSource = "wfyhdsC"

        //设置渠道
        builder.appChannel = ChannelUtils.getChannel(this@DSApplication)

        //开启SDK的log输出标签 true是输出 false是不输出
        builder.isDebug = false

        //锁屏广播接收器类名
        builder.clazzName = packageName+".rec.LockReceiver"

        builder.appTheme = "lxlfwl"

        // Passed to the SDK as the default source for appLuck.
        builder.appLuckDefaultSource = 7

        /* ----------------以下是配置一下固定的广告ID---------------- */

        //分享全局的topon的appKey
        builder.topOnAppkey = "YOUR_TOPON_APP_KEY"
        //分享全局的topon的appId
        builder.topOnAppId = "YOUR_TOPON_APP_ID"

        builder.toBixAppId = "YOUR_TOBIX_APP_ID"


        // Receives the completed builder; a new builder setting only takes effect if it is placed
        // above this call.
        CoreManager.init(builder);
    }


    fun initUmeng(){
        // preInit comes before init, with the same key and channel; the empty last argument of
        // init is the push secret.
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(this@DSApplication))
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY",ChannelUtils.getChannel(this@DSApplication),UMConfigure.DEVICE_TYPE_PHONE,"")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // Enables event reporting from the app's child processes, though initUmeng itself runs
        // only in the main process.
        UMConfigure.setProcessEvent(true)
    }

    fun checkActivity(activity: Activity){
        if (activity.javaClass.name.contains("com.qq.e")) {
        } else if (activity.javaClass.name.contains("com.bytedance.sdk.openadsdk")) {

        } else if (activity.javaClass.name.contains("com.kwad.sdk")) {

        } else if (activity.javaClass.name.contains("com.baidu.mobads")) {
        } else if (activity.javaClass.name.contains("com.sigmob.sdk")) {
        } else if (activity.javaClass.name.contains("com.anythink.expressad.reward.player")) {
        }
    }

}
