/*
 * Runs the scientific calculator screen. It shows two key pages in a pager that share this
 * fragment's presenter and handler, and it routes the operator buttons through onClick to that
 * presenter. It also mirrors the presenter's callbacks into the formula and input views. When a
 * result arrives, the handler speaks it one character every 500 ms, and any key other than copy or
 * history cancels that playback. Each result is saved to HistoryStore under an id counted up in
 * SpUtil. The "=" key is guarded by a companion flag that a result clears and any other key sets
 * again.
 */
package com.lf.wf.optimization.ui.calculator

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_science_calc.*

import app.core.lib.base.calc.tools.AngleTipDialog
import app.core.lib.base.calc.tools.CalcPresenter
import app.core.lib.base.calc.tools.ColorProvider
import app.core.lib.base.calc.tools.CalcHistory
import app.core.lib.base.calc.tools.CopyNumberDialog
import app.core.lib.base.calc.tools.KeyVoice
import app.core.lib.base.calc.tools.HistoryItem
import app.core.lib.base.calc.tools.HistoryPopup
import app.core.lib.base.calc.tools.HistoryStore
import app.core.lib.base.calc.tools.KeySound
import app.core.lib.base.calc.tools.KeyboardType
import app.core.lib.base.calc.tools.NumberFormatter
import app.core.lib.base.support.CalcHelper
import app.core.lib.base.util.DensityUtil
import app.core.lib.base.util.ToastUtil
import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.ext.showFullVideo
import common.lib.base.core.mortgage.calc.InputValidator
import app.guide.lib.base.GuideHelper
import app.guide.lib.base.engine.GuideController
import app.guide.lib.base.listener.GuideListener
import app.guide.lib.base.listener.PageListener
import app.guide.lib.base.support.GuideStep

class ScienceCalcFragmentZs : DSBaseFragment(), View.OnClickListener {
    // 历史记录弹窗的高度
    private var keyboardHeight: Int = 0
    private var pagerAdapter: MyAdapter? = null
    private var popupWindow: HistoryPopup? = null
    private val presenter: CalcPresenter = CalcPresenter()
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Starts as a display label, but after the first toggle it holds presenter.radians or
     * presenter.degrees, which is the token passed to the presenter.
     */
    private var angleMode: String = "角度制"
    /**
     * The formatted result that the handler plays back. charIndex is the position of the last
     * character played, and -1 means nothing has been played yet.
     */
    var pendingText: String = ""
    var charIndex = -1
    /**
     * Each typing message moves to the next character, plays it and schedules the next tick 500 ms
     * later until the text ends. Removing pending messages first keeps at most one tick queued.
     * For example, "1,234" plays "1", ",", "2", "3", "4" at 0.5 s through 2.5 s after the result.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == getTypingMessageId()) {
                removeMessages(getTypingMessageId())
                charIndex++
                if (charIndex < pendingText.length) {
                    KeyVoice.playKey(pendingText[charIndex].toString())
                    sendEmptyMessageDelayed(getTypingMessageId(), 500)
                }
            }
        }
    }
    /**
     * Both pages get the same presenter and handler instances as this fragment.
     */
    private var firstKindFragment: RYFirstKindFragment =
        RYFirstKindFragment(presenter, handler)

    private var secondKindFragment: RYSecondKindFragment =
        RYSecondKindFragment(presenter, handler)

    /**
     * Runs in two passes. The first pass stops any result playback for every key except copy and
     * history, and re-arms "=" for every key except "=" itself. The second pass dispatches the key
     * to the presenter.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.calc_btn_copy, R.id.calc_btn_history -> {}

            else -> {
                handler.removeMessages(typingMessageId)
                // If "=" re-armed itself, pressing it again right after a result would bypass the
                // guard that onCalculated sets.
                if (view.id != R.id.calc_btn_equal) {
                    equalEnabled = true
                }
            }
        }

        when (view.id) {
            R.id.calc_btn_add -> {
                KeyVoice.playSound(R.id.calc_btn_add)
                presenter.input("+")
            }

            // Toggles the button label and sends the matching mode token to the presenter. If the
            // label matches neither text, the previous angleMode is sent again.
            R.id.calc_btn_angle -> {
                KeyVoice.playSound(100000)
                val angleText = calc_btn_angle.text
                when (angleText) {
                    "角度制" -> {
                        calc_btn_angle.text = "弧度制"
                        ToastUtil.show("已切换到弧度制")
                        angleMode = presenter.radians
                    }

                    "弧度制" -> {
                        calc_btn_angle.text = "角度制"
                        ToastUtil.show("已切换到角度制")
                        angleMode = presenter.degrees
                    }
                }
                presenter.input(angleMode) // 插入当前模式（角度或者弧度）
            }

            R.id.calc_btn_clear -> {
                KeyVoice.playSound(R.id.calc_btn_clear)
                presenter.operate(presenter.clearKey)
            }

            // Reads the input view directly and plays it with KeySound, using "0" when the field
            // is empty. It does not go through the presenter.
            R.id.calc_btn_copy -> {
                var txtdata = et_ca_input.text.toString()
                if (txtdata.isEmpty()) {
                    txtdata = "0"
                }
                KeySound.playSound(txtdata)
                /** 复制按钮，复制输入框的数据 */
            }

            R.id.calc_btn_decimal -> {
                KeyVoice.playSound(".")
                presenter.input(".")
            }

            R.id.calc_btn_div -> {
                KeyVoice.playSound(R.id.calc_btn_div)
                presenter.input("÷")
            }

            R.id.calc_btn_e -> {
                KeyVoice.playSound(100000)
                presenter.input("e")
            }

            R.id.calc_btn_equal -> {
                // After a result, "=" stays ignored until some other key is pressed.
                if (!equalEnabled) {
                    return
                }
                KeyVoice.playSound(R.id.calc_btn_equal)
                presenter.input("=")
            }

            R.id.calc_btn_erase -> {
                KeyVoice.playSound(R.id.calc_btn_erase)
                presenter.operate(presenter.eraseKey)
            }

            R.id.calc_btn_history -> {
                // The history popup opens only inside the showFullVideo callback and is anchored
                // under the top bar, using the height measured in initView.
                requireActivity().showFullVideo {
                    popupWindow = CalcHistory.show(activity!!, keyboardHeight, 1)
                    popupWindow?.showAsDropDown(ll_science_top)
                }
            }

            R.id.calc_btn_mul -> {
                KeyVoice.playSound(R.id.calc_btn_mul)
                presenter.input("×")
            }

            R.id.calc_btn_negate -> {
                KeyVoice.playSound(100000)
                presenter.input("!")
            }

            R.id.calc_btn_percent -> {
                KeyVoice.playSound(200000)
                presenter.input("%")
            }

            R.id.calc_btn_sub -> {
                KeyVoice.playSound(R.id.calc_btn_sub)
                presenter.input("-")
            }

            R.id.calc_btn_π -> {
                KeyVoice.playSound(100000)
                presenter.input("π")
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The handler runs on the main looper, so clearing it here stops any queued playback ticks
        // from firing after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    fun showGuide() {
        // The flag is only set when the text in the second step is tapped. Closing the guide any
        // other way leaves it to show again next time.
        if (SpUtil.getBoolean("isGuideFirst", false)) return
        val builder = GuideHelper.get(this@ScienceCalcFragmentZs)
        builder.setTag("science")
        builder.setCancelable(true)
        builder.setOnShow(object : GuideListener {
            override fun onHide(dialog: GuideController?) {
                Log.e("guide ", "引导层隐藏")
            }

            override fun onShow(dialog: GuideController?) {
                Log.e("guide ", "引导层显示")
            }
        })
        builder.setOnPageChange(object : PageListener {
            override fun onPage(index: Int) {
                Log.e("guide ", "引导页切换：$index")
            }
        })
        val firstStep = GuideStep.newInstance()
        firstStep.setLayoutId(R.layout.mydialog_guide1, R.id.dialog_upload_TvEdit)
        firstStep.setAnimated(false)
        firstStep.setBinder { view, dialog ->
            loadGuideIcons(view, dialog)
        }
        builder.addGuide(firstStep)
        val secondStep = GuideStep.newInstance()
        secondStep.setLayoutId(R.layout.mydialog_guide2)
        secondStep.setAnimated(false)
        secondStep.setBinder { view, dialog ->
            bindGuideView(view, dialog)
        }
        builder.addGuide(secondStep)
        builder.start()
    }

    /**
     * Needs a non-null view and an attached activity for Glide. The dialog argument is not used.
     */
    private fun loadGuideIcons(view: View?, dialog: GuideController?) {
        val iv1 = view!!.findViewById<ImageView>(R.id.iv_left_scroll)
        val iv2 = view.findViewById<ImageView>(R.id.iv_right_scroll)
        Glide.with(activity!!).load(R.mipmap.calc_guide_left).into(iv1)
        Glide.with(activity!!).load(R.mipmap.calc_guide_right).into(iv2)
    }

    /**
     * Tapping the text marks the guide as seen and closes it, which is the only path that stops
     * showGuide from running again.
     */
    private fun bindGuideView(view: View?, dialog: GuideController?) {
        val iv = view!!.findViewById<ImageView>(R.id.iv_angle)
        Glide.with(activity!!).load(R.mipmap.calc_guide_angle).into(iv)
        view.findViewById<TextView>(R.id.dialog_upload_TvEdit).setOnClickListener {
            SpUtil.putBoolean("isGuideFirst", true)
            dialog?.dismiss()
        }
    }

    /**
     * The digit keys bypass onClick, so each handler re-arms "=" and stops playback itself. Index
     * i of KeyboardType.CALCULATOR.buttonIds must be the key for digit i, and the list needs at
     * least ten entries.
     */
    override fun initData() {
        for (i in 0..9) {
            view!!.findViewById<TextView>(KeyboardType.CALCULATOR.buttonIds[i])
                .setOnClickListener {
                    equalEnabled = true
                    handler.removeMessages(typingMessageId)
                    KeyVoice.playSound(i.toString())
                    presenter.input(i.toString())
                }
        }
    }

    override fun initView() {
        // Clearing first keeps a repeated initView from adding the two pages twice.
        fragments.clear()
        fragments.add(firstKindFragment)
        fragments.add(secondKindFragment)
        pagerAdapter = MyAdapter(activity!!, childFragmentManager, fragments)
        v_pager.adapter = pagerAdapter

        presenter.setListener(object : CalcPresenter.CalcListener {
            override fun onDisplay(expression: String?) {
                tv_ca_formula.text = expression
            }

            override fun onInput(expression: String?) {
                // Resets the color to white, because onCalculated switches the input to the result
                // color.
                et_ca_input.setTextColor(resources.getColor(R.color.white))
                et_ca_input.setText(expression)
            }

            // Removes grouping commas and treats an empty field as "0". A value with "-" or "N",
            // or one that fails InputValidator, gets a toast instead of the dialog. For example,
            // "1,234.5" becomes "1234.5", while "-3" is rejected.
            override fun onCopy() {
                // 赋值到text
                val text =
                    (if (TextUtils.isEmpty(et_ca_input.text.toString())) "0" else et_ca_input.text.toString().replace(
                        ",",
                        ""
                    ))
                if (InputValidator.isValid(text) && !text.contains("-") && !text.contains("N")) {
                    CopyNumberDialog(activity!!, text).show()
                } else {
                    Toast.makeText(
                        activity,
                        "不是数字格式！",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

            }

            override fun onCalculated(result: String?) {
                // Disables "=" before the checks below, so a null or error result also blocks
                // repeated "=" presses. Neither case starts playback or adds a history entry.
                setEqualEnabled(false)
                et_ca_input.setTextColor(ColorProvider.getColor(requireContext()))
                var text: String? = result
                if (text == null) {
                    return
                }
                if (CalcHelper.isError(text)) {
                    return
                }
                var integerPart: String
                var fractionalPart = ""                   //小数部分
                val pointIndex = text.indexOf(".")
                // A point at index 0 counts as having no point at all. For example, "12.5" splits
                // into "12" and "5", while ".5" stays whole as the integer part.
                if (pointIndex > 0) {
                    integerPart = text.substring(0, text.indexOf("."))
                    fractionalPart = text.substring(text.indexOf(".") + 1)
                } else {
                    integerPart = text
                }
                var negativeMark = ""           //负号部分
                // Strips the first character, which assumes the sign comes first. For example,
                // "-1234.5" becomes integer part "1234" with mark "-".
                if (integerPart.contains("-")) {
                    integerPart = integerPart.substring(1)
                    negativeMark = "-"
                }
                //如果整数部分 小于等于16
                if (integerPart.length <= 16) {
                    pendingText = negativeMark + if (TextUtils.isEmpty(fractionalPart)) {
                        if (integerPart != "0") NumberFormatter.format(integerPart) else "0"
                    } else {
                        (if (integerPart != "0") NumberFormatter.format(integerPart) else "0") + "." + fractionalPart
                    }
                    if (!TextUtils.isEmpty(pendingText)) {
                        // Restarts from the first character and drops any tick left from an
                        // earlier result before scheduling the first tick 500 ms out.
                        charIndex = -1
                        handler.removeMessages(getTypingMessageId())
                        handler.sendEmptyMessageDelayed(getTypingMessageId(), 500)
                    }
                }

                // 取出当前 id，如果没有就默认从 0 开始
                var historyId = SpUtil.getInt("science_history_id", 0) + 1
                // 保存新 id
                SpUtil.putInt("science_history_id", historyId)
                HistoryStore.add(
                    HistoryItem(
                        historyId,
                        tv_ca_formula.text.toString(),
                        et_ca_input.text.toString(),
                        System.currentTimeMillis(),
                        false
                    )
                )
            }
        })
        calc_btn_div.setOnClickListener(this)
        calc_btn_mul.setOnClickListener(this)
        calc_btn_sub.setOnClickListener(this)
        calc_btn_add.setOnClickListener(this)
        calc_btn_decimal.setOnClickListener(this)
        calc_btn_equal.setOnClickListener(this)
        calc_btn_clear.setOnClickListener(this)
        calc_btn_erase.setOnClickListener(this)
        calc_btn_π.setOnClickListener(this)
        calc_btn_e.setOnClickListener(this)
        calc_btn_percent.setOnClickListener(this)
        calc_btn_negate.setOnClickListener(this)
        calc_btn_angle.setOnClickListener(this)
        calc_btn_copy.setOnClickListener(this)
        calc_btn_history.setOnClickListener(this)
        // A long press only shows the angle tip. Returning true keeps the toggle in onClick from
        // also running.
        calc_btn_angle.setOnLongClickListener {
            AngleTipDialog(activity!!).show()
            true // true 表示消耗事件，不再触发点击事件
        }
        // Removes itself on the first call, so the height is measured only once. For example, a
        // 2000 px screen with a 300 px top bar and 43dp converting to 129 px gives 1571.
        ll_science_top.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ll_science_top.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val rectangle = Rect()
                activity!!.window.decorView.getWindowVisibleDisplayFrame(rectangle)
                val screenHeight = activity!!.windowManager.defaultDisplay.height
                val top_height = ll_science_top.height
                keyboardHeight = screenHeight - top_height - DensityUtil.dp2px(43f)
            }
        })
        // 引导弹窗
        showGuide()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_science_calc
    }

    /**
     * These values live in the companion object, so every instance of this fragment shares them.
     * setEqualEnabled is public, so code outside this class can also change the "=" guard.
     */
    companion object CalcCompanion {
        private var equalEnabled = true

        /** “=” 是否可用的静态访问方法 */
        fun setEqualEnabled(enabled: Boolean) {
            equalEnabled = enabled
        }

        /**
         * The what code used for every playback message, both here and by the handler.
         */
        private var typingMessageId = 100

        fun getTypingMessageId(): Int {
            return typingMessageId
        }

    }
}
