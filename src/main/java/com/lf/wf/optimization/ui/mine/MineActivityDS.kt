/*
 * A settings screen that sends almost every tap through showFullVideo and runs the tap's action
 * inside its callback. Actions include opening agreement pages, opening the about and feedback
 * screens, flipping a stored switch, checking for updates, and revoking agreement or closing the
 * account. An update check goes from viewModel.getMainUpdate to updateLiveData, which
 * observeViewModel connects to handleUpdateResult. Revoking agreement and closing the account both
 * post exitRunnable on the main-thread handler 3000 ms later. exitApp then resets stored consent
 * state and closes the activity stack. The dialogs are created on first use and reused after that.
 */
package com.lf.wf.optimization.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.androidx.utilcode.CoreAppActivityUtil
import com.androidx.utilcode.CoreMmkvUtils
import com.google.gson.Gson
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.DSUpdateBean
import com.lf.wf.optimization.bean.DSUpdateInfoBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.ui.base.DSBaseVMActivity
import com.lf.wf.optimization.viewmodel.MainViewModelSY
import com.umeng.analytics.MobclickAgent
import lib.base.core.common.config.AgreementState
import lib.base.core.common.config.SwitchSettings
import lib.base.core.common.dialog.CancelAgreementDialog
import lib.base.core.common.dialog.CloseAccountDialog
import lib.base.core.common.dialog.UpdateDialog
import lib.base.core.common.util.AppInfoUtil
import lib.base.core.common.util.VersionUtil
import app.core.lib.base.util.ToastUtil
import app.core.lib.common.util.SpUtil
import com.base.lib.core.util.ChannelUtils
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import lib.base.core.common.web.AgreementActivity
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineActivityDS : DSBaseVMActivity<MainViewModelSY>() {
    private var closeAccountDialog: CloseAccountDialog? = null
    private var cancelAgreementDialog: CancelAgreementDialog? = null
    private var updateDialog: UpdateDialog? = null
    private var logoutDialog: CloseAccountDialog? = null
    /**
     * Bound to the main looper so exitRunnable runs on the UI thread. Both exit paths post to this
     * same handler.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance. If the user confirms twice, it is posted twice, and the first
     * run's removeCallbacksAndMessages(null) drops the second.
     */
    private val exitRunnable = Runnable { exitApp() }


    override fun getLayoutId(): Int {
        return R.layout.activity_mine_ds
    }


    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))


        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = "设置"
        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.setOnClickListener { v -> onBackClick(v) }

        val cb_switch: CheckBox = findViewById(R.id.cb_switch)
        // The switch state is held in isSelected, not isChecked, and it starts from the value
        // stored in SwitchSettings.
        cb_switch.isSelected = SwitchSettings.getInstance().isSwitchOn()
        cb_switch.click {
            showFullVideo {
                // The flip happens only inside the showFullVideo block, so the view and the stored
                // value change together.
                cb_switch.isSelected = !cb_switch.isSelected
                SwitchSettings.getInstance().setSwitchOn(
                    cb_switch.isSelected
                )
            }
        }


        findViewById<RelativeLayout>(R.id.rl_ys).click {
                showFullVideo {
                    AgreementActivity.start(this@MineActivityDS, "privacy_agreement", "隐私政策")
                }
        }
        findViewById<RelativeLayout>(R.id.rl_user).click {
                showFullVideo {
                    AgreementActivity.start(this@MineActivityDS, "user_agreement", "用户协议")
                }
        }
        findViewById<RelativeLayout>(R.id.rl_sdk).click {
                showFullVideo {
                    AgreementActivity.start(this@MineActivityDS, "sdk_list_agreement", "第三方SDK列表")
                }
        }
        findViewById<RelativeLayout>(R.id.rl_about).click {
                showFullVideo {
                    startActivity<AboutUsActivityDS>()
                }
        }
        findViewById<RelativeLayout>(R.id.rl_fb).click {
                showFullVideo {
                    startActivity<FeedbackActivityDS>()
                }
        }

        findViewById<RelativeLayout>(R.id.rl_update).click {
                // Logged outside showFullVideo, so every tap is counted whether or not the check
                // block runs.
                MobclickAgent.onEvent(this@MineActivityDS,"jcgx")
                showFullVideo {
                    // The request carries a fixed appSource and configKey plus the channel of the
                    // installed build. The result comes back through updateLiveData, not as a
                    // return value.
                    var d= DSUpdateRequest()
                    d.appSource="wfyhdsC";
                    d.channelName=ChannelUtils.getChannel(this@MineActivityDS)
                    d.configKey="version_message_info"

                    viewModel.getMainUpdate(d)
                }
        }

        findViewById<RelativeLayout>(R.id.rl_detailed).click {
                showFullVideo {
                    AgreementActivity.start(this@MineActivityDS, "detailed_list_agreement", "收集个人信息明示清单")
                }
        }


        findViewById<RelativeLayout>(R.id.rl_delete_user).click {
                showFullVideo {
                    if (cancelAgreementDialog == null) {
                        cancelAgreementDialog = CancelAgreementDialog(this@MineActivityDS)
                    }
                    // The listener is set again on every tap, replacing the earlier one on the
                    // reused dialog.
                    cancelAgreementDialog?.setConfirmListener(object : CancelAgreementDialog.OnConfirmListener {
                        override fun onConfirm() {
                            Toast.makeText(this@MineActivityDS, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            handler.postDelayed(exitRunnable, 3000)
                        }
                    })
                    cancelAgreementDialog?.show()
                }
        }

        findViewById<RelativeLayout>(R.id.rl_delete).click {
                showFullVideo {
                    if (logoutDialog == null) {
                        // Confirming this dialog does not exit. It opens a second dialog through
                        // showExitCountdown, so closing the account takes two confirmations. The
                        // two dialogs are built with different second arguments, 0 here and 1
                        // there.
                        logoutDialog = CloseAccountDialog(this@MineActivityDS, 0)
                    }
                    logoutDialog?.setConfirmListener(object : CloseAccountDialog.OnConfirmListener {
                        override fun onConfirm() {
                            showExitCountdown()
                        }
                    })
                    logoutDialog?.show()
                }
        }

        var flNA:FrameLayout=findViewById(R.id.fl_n_a)
        // Loads a native ad into the fl_n_a container once, when the view is set up.
        showNativeAd(flNA)

    }

    override fun observeViewModel() {
        // Because of the safe calls, nothing is observed if viewModel or its LiveData is null.
        // Each emitted response goes to handleUpdateResult.
        viewModel?.updateLiveData?.observe(this) { response -> handleUpdateResult(response) }
    }

    private fun handleUpdateResult(response: DSUpdateBean) {
        // configValue is parsed before status is checked. Gson returns null for a null string, and
        // that case is then skipped by the bean null check.
        val bean = Gson().fromJson(response.configValue, DSUpdateInfoBean::class.java)
        // Any status other than 1 is shown as already up to date. A status of 1 with a null bean
        // or null versionId shows nothing at all.
        if (response.status == 1) {
            if (bean != null && bean.versionId!=null) {
                // Compares the installed version name with versionId. An update dialog appears
                // only when needUpdate returns true; otherwise the user sees the up-to-date toast.
                if (VersionUtil.needUpdate(AppInfoUtil.getVersionName(), bean.versionId!!)){
                    // A new dialog is built on each qualifying response, and it replaces the
                    // reference kept in updateDialog.
                    updateDialog = UpdateDialog(
                        this@MineActivityDS,
                        bean.versionId!!,
                        bean.versionBody,
                        bean.downloadUrl,
                        bean.mustUpdate
                    )
                    updateDialog?.show()
                }else{
                    ToastUtil.show("您已是最新版本")
                }
            }
        } else {
            ToastUtil.show("您已是最新版本")
        }
    }






    override fun createViewModel(): MainViewModelSY {
        // Obtains the view model through Koin's getViewModel for this activity.
        return getViewModel<MainViewModelSY>()
    }


    private fun onBackClick(v: View?) {
        // The clicked view is ignored; back only finishes this activity.
        finish()
    }

    // 二次确认注销，确认后3秒退出应用
    fun showExitCountdown() {
        if (closeAccountDialog == null) {
            // Created once and reused. The confirm listener below is replaced on every call.
            closeAccountDialog = CloseAccountDialog(this, 1)
        }
        closeAccountDialog?.setConfirmListener(object : CloseAccountDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@MineActivityDS, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(exitRunnable, 3000) // 3秒后退出
            }
        })
        closeAccountDialog?.show()
    }

    private fun exitApp() {
        // Clears every pending message on the handler, including any extra exitRunnable still
        // queued.
        handler.removeCallbacksAndMessages(null)
        // Resets the stored permission flag to 0 and marks the agreement as not accepted before
        // the screens close.
        SpUtil.putInt("permission",0)
        AgreementState.setAccepted(false)
        // Pops every activity tracked by CoreAppActivityUtil. The code shown here does not kill
        // the process.
        CoreAppActivityUtil.getInstance().popAllActivity()
    }





}
