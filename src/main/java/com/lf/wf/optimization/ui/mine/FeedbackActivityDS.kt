/*
 * Collects a feedback message and a contact number, lets the user pick a feedback category, and
 * submits them through the view model. initView wires every listener. The radio group keeps
 * feedbackType current, and the commit handler reads it when it builds a DSFeedbackBean for
 * requestFeedback. observeViewModel shows whatever text feedbackLiveData emits and then finishes
 * the activity, so any emitted response closes the screen. A contact dialog is created once,
 * reused, and offers to copy a fixed string to the clipboard.
 */
package com.lf.wf.optimization.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.DSFeedbackBean
import com.lf.wf.optimization.ui.base.DSBaseVMActivity
import com.lf.wf.optimization.viewmodel.FeedbackViewModelSY

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.textColor

import lib.base.core.common.util.AppInfoUtil
import com.common.lib.core.utils.DeviceUtils
import app.core.lib.base.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.common.lib.core.utils.StringUtils

class FeedbackActivityDS: DSBaseVMActivity<FeedbackViewModelSY>() {

   // 1 = rb_jy, 2 = rb_ts, 3 = rb_gz, 99 = rb_qt
   private var feedbackType: Int = 1

    /**
     * Each emission is shown as a toast before finish(). The activity is the lifecycle owner, so
     * the observer stops when the activity is destroyed.
     */
    override fun observeViewModel() {
        viewModel.feedbackLiveData.observe(this) {
            ToastUtil.show(it)
            finish()
        }
    }
    /**
     * Koin supplies the view model through getViewModel instead of a direct constructor call.
     */
    override fun createViewModel(): FeedbackViewModelSY {
        return getViewModel<FeedbackViewModelSY>()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This reads the field again instead of using s. It fires on every change while
                // the length is 200 or more, so each further edit at that size repeats the toast.
                // It only warns and does not trim or block text.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        // Each branch sets the code sent with the request and recolours all four buttons so that
        // only the checked one uses color_efa943. If the user never picks, feedbackType stays at
        // its initial 1. An id not listed here leaves it unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->

            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.color_efa943)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.black)
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.color_efa943)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.black)
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.color_efa943)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.black)
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.black)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.color_efa943)
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Only the length is tested, so any 11 characters pass, for example "1234567890a". The
            // length is taken before trimming, while the stored value is trimmed, so a leading
            // space counts toward the 11.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtil.show("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Content is trimmed of every character up to ' ', so whitespace-only input such as "
            // " counts as empty and is rejected. The phone checks here repeat the earlier length
            // check, so after it passes only empty content reaches this message.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtil.show("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // The bean gets a fixed source tag, the app version name, the device id, both trimmed
            // texts and the currently selected type.
            var dsFeedbackBean = DSFeedbackBean()
            dsFeedbackBean.appSource = "wfyhdsC"
            dsFeedbackBean.appVersion = AppInfoUtil.getVersionName()
            dsFeedbackBean.deviceId = DeviceUtils.getDeviceId()
            dsFeedbackBean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            dsFeedbackBean.contactInformation =findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            dsFeedbackBean.feedbackType = feedbackType
            // The outcome comes back through feedbackLiveData, which observeViewModel turns into a
            // toast and finish().
            viewModel.requestFeedback( dsFeedbackBean)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showFeedbackDialog()
        }

    }

     /**
      * The dialog is kept here so it is built once and reused on later taps.
      */
     private var dialog: Dialog? = null

    private fun showFeedbackDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.retry_upgrade_dialog_style)
        }
        // The content view and both click listeners are set again on every show, replacing the
        // ones from the previous call.
        dialog!!.setContentView(R.layout.activity_service_help)
        dialog!!.findViewById<View>(R.id.tv_i_know).setOnClickListener {
            dialog!!.dismiss()

        }
        dialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            // Copies a fixed text with the clip label "Label" and confirms with a toast that uses
            // the application context.
            val cm = getSystemService(CLIPBOARD_SERVICE)as ClipboardManager
            var mClipData = ClipData.newPlainText("Label", "123456789");
            cm.setPrimaryClip(mClipData)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show();
        }
        // Besides tv_i_know, a touch outside the dialog also dismisses it.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

}
