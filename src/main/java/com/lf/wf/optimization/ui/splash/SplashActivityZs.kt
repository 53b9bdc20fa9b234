/*
 * Two links open agreement pages, each by key and title. Agreeing records acceptance and opens
 * main; refusing finishes this screen. On start, initData decides whether to go on at once or show
 * the agreement panel.
 */
package com.lf.wf.optimization.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.MainActivity
import com.lf.wf.optimization.ui.base.DSBaseActivity
import lib.base.core.common.config.AgreementState
import lib.base.core.common.web.AgreementActivity

/**
 * The launcher. Until the user accepts the user and privacy agreements it asks for them (refusing
 * ends the app); then it opens MainActivity, which finishes this screen.
 */
class SplashActivityZs : DSBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener {
            AgreementActivity.start(this, "user_agreement", "用户协议")
        }
        findViewById<View>(R.id.tv_privacy_agreement).setOnClickListener {
            AgreementActivity.start(this, "privacy_agreement", "隐私政策")
        }
        findViewById<View>(R.id.tv_agree).setOnClickListener {
            // Stored before main opens, so on the next launch initData skips the panel.
            AgreementState.setAccepted(true)
            openMain()
        }
        findViewById<View>(R.id.tv_refuse).setOnClickListener { finish() }
    }

    override fun initData() {
        // An earlier acceptance goes straight to main. Otherwise the agreement panel is made
        // visible, and nothing opens until a button is pressed.
        if (AgreementState.isAccepted()) openMain()
        else findViewById<View>(R.id.ll_agreement).visibility = View.VISIBLE
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
    }
}
