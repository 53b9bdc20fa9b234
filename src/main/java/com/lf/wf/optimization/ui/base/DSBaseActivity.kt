/*
 * Base activity that sets the theme, content layout, portrait orientation and status bar for each
 * subclass, then hands page setup to subclass hooks. It registers each instance with
 * CoreAppActivityUtil in onCreate and passes it to finishActivity in onDestroy.
 */
package com.lf.wf.optimization.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utilcode.CoreAppActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.vivo.mobad.R

/**
 * Activity基类
 */
abstract class DSBaseActivity : AppCompatActivity() {
    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        CoreAppActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Runs last, so the content view is already set and the bar configured when initView and
        // initData run.
        initPage(savedInstanceState)
    }

    /**
     * 初始化页面
     */
    open fun initPage(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    /**
     * 透明状态栏
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true).navigationBarColor(R.color.white)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        CoreAppActivityUtil.getInstance().finishActivity(this)
    }

}
