/*
 * Builds a mortgage calculator with three pages (business loan, provident fund loan, and a
 * combination of both), shown in a ViewPager and kept in step with a top RadioGroup. initView
 * inflates the three page layouts and wires each page's repayment-method group to its own field.
 * It also wires each start button to a chain of input checks, then hands the views to a
 * PagerAdapter. A press that passes every check packs the entered strings into a MortgageData for
 * startResultActivity. The isFirst4 flag is set in initView and cleared by the next onResume,
 * which uses it to request a native ad into the current page's container.
 */
package com.lf.wf.optimization.ui.mortgage

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.androidx.utilcode.CoreMmkvUtils
import com.lf.wf.optimization.R
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.lf.wf.optimization.ui.base.DSBaseFragment
import common.lib.base.core.mortgage.calc.InputValidator
import common.lib.base.core.mortgage.calc.MortgageData
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * initView, initData and onResume all call requireView, which throws when the fragment has no
 * view, so they must run only while the layout from getLayoutId is inflated.
 */
class DSMortgageFragment: DSBaseFragment() {

    /**
     * Assigned in initView before any highlight call, and passed as the bottom compound drawable
     * of whichever top radio is active.
     */
    private var selectedIcon: Drawable? = null
    private lateinit var tab01: View
    private lateinit var tab02: View
    private lateinit var tab03: View
    /**
     * List index equals the pager position and the order of the top radios: 0 business, 1 fund, 2
     * combination.
     */
    private val pageViews = mutableListOf<View>()
    private var pagerAdapter: PagerAdapter? = null
    /**
     * One repayment-method string per page, each starting at the equal-instalment value; only that
     * page's rb_way listener changes it, and only that page's start button reads it.
     */
    private var repayMethod1 = "等额本息"
    private var repayMethod3 = "等额本息"
    private var repayMethod2 = "等额本息"
    /**
     * Forces page 0 whenever this runs; switching pages fires onPageSelected, which styles and
     * checks the first top radio.
     */
    override fun initData() {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)

    }

    override fun getLayoutId(): Int= R.layout.ds_fragment_mortgage

    override fun initView() {
        val slayout = requireView().findViewById<LinearLayout>(R.id.rl_mortgage_top)
        ImmersionBar.setTitleBar(this, slayout)
        // Arms the one-shot flag that onResume clears, so the native ad request there runs on the
        // first resume after this view was built, not on every later resume.
        CoreMmkvUtils.set("isFirst4", true)
        // 添加返回按钮点击事件
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            requireActivity().finish()
        }
        selectedIcon = resources.getDrawable(R.drawable.ds_tab_select, null)
        // 设置定义的 drawable 大小
        selectedIcon?.setBounds(0, 0, selectedIcon!!.minimumWidth, selectedIcon!!.minimumHeight)
        val mortgageRadioGroup = requireView().findViewById<RadioGroup>(R.id.mortgage_radio_group)
        // This listener and the page listener below drive each other. A tap sets the page, and a
        // swipe sets isChecked on the matching radio. The loop ends on the second round because
        // checking a radio that is already checked fires no change. showFullVideo is called for
        // every real change, whether it came from a tap or a swipe.
        mortgageRadioGroup.onCheckedChange {
                _, checkedId ->
            // 使用 checkedId 进行后续操作
            requireActivity().showFullVideo {
                // no follow-up action
            }
            // Ids other than the three radios fall through with no page change and no restyling.
            when (checkedId) {
                R.id.mortgage_radio_one -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
                    highlightRadioOne()
                }
                R.id.mortgage_radio_two -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)
                    highlightRadioTwo()
                }
                R.id.mortgage_radio_three -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2)
                    highlightRadioThree()
                }
            }
        }
        // Inflating with a null parent means the root layout_ attributes of each page layout are
        // not applied, and ViewPager supplies the layout params when it adds the view.
        val inflater = LayoutInflater.from(requireContext())
        tab01 = inflater.inflate(R.layout.layout_mortgage_business, null)
        tab02 = inflater.inflate(R.layout.layout_mortgage_provident_fund, null)
        tab03 = inflater.inflate(R.layout.layout_mortgage_combination, null)
        // Each page layout has its own rb_way group with the same child ids, so the lookup is
        // scoped to the page view rather than requireView.
        tab01.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            onTab01RepayChanged(group, checkedId)
        }
        tab02.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            onTab02RepayChanged(group, checkedId)
        }
        tab03.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            onTab03RepayChanged(group, checkedId)
        }

        // Each check below shows a toast and returns from invoke, so only the first failing rule
        // is reported and nothing is started.
        tab01.findViewById<Button>(R.id.bt_start_1).click(object : (Button?) -> Unit {
            override fun invoke(button: Button?) {
                val futureMoney = tab01.findViewById<EditText>(R.id.et_business_amount).text.toString()
                val period = tab01.findViewById<EditText>(R.id.et_business_years).text.toString()
                if (futureMoney.isEmpty()) {
                    Toast.makeText(requireContext(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab01.findViewById<EditText>(R.id.et_business_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                // A term of exactly "0" is treated as missing.
                if (period.isEmpty() || period == "0") {
                    Toast.makeText(requireContext(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (InputValidator.isValid(tab01.findViewById<EditText>(R.id.et_business_amount).text.toString()) &&
                    InputValidator.isValid(tab01.findViewById<EditText>(R.id.et_business_rate).text.toString())&&
                    InputValidator.isValid(period)
                ) {
                } else {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Amount limits for this page are 1 to 9999 in the units the toast names. Example:
                // amount "50", rate "4.9", years "30" passes every check, while years "31" stops
                // at the 30-year rule.
                if (futureMoney.toDouble() > 9999) {
                    Toast.makeText(requireContext(), "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (futureMoney.toDouble() < 1) {
                    Toast.makeText(requireContext(), "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (period.toInt()>30){
                    Toast.makeText(requireContext(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab01.findViewById<EditText>(R.id.et_business_rate).text.toString().toDouble()<=0){
                    Toast.makeText(requireContext(), "贷款利率需要大于0", Toast.LENGTH_SHORT).show()
                    return
                }

                // Only totalCapital, rate and term are filled here; the fund fields keep whatever
                // defaults MortgageData declares.
                val mortgage = MortgageData(
                    repayMethod = repayMethod1,
                    totalCapital = futureMoney,
                    term = period,
                    rate = tab01.findViewById<EditText>(R.id.et_business_rate).text.toString()
                )
                startResultActivity(mortgage)
            }
        })

        tab02.findViewById<Button>(R.id.bt_start_2).click(object : (Button?) -> Unit {
            override fun invoke(button: Button?) {
                val futureMoney = tab02.findViewById<EditText>(R.id.et_fund_amount).text.toString()
                val period = tab02.findViewById<EditText>(R.id.et_fund_years).text.toString()
                if (futureMoney.isEmpty()) {
                    Toast.makeText(requireContext(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab02.findViewById<EditText>(R.id.et_fund_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (period.isEmpty() || period == "0") {
                    Toast.makeText(requireContext(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (InputValidator.isValid(futureMoney) &&
                    InputValidator.isValid(tab02.findViewById<EditText>(R.id.et_fund_rate).text.toString())&&
                    InputValidator.isValid(period)
                ) {
                } else {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The fund page caps the amount at 100 rather than 9999. For example, "150" stops
                // here with the fund maximum toast, and "0.5" stops at the minimum check below.
                if (futureMoney.toDouble() > 100) {
                    Toast.makeText(requireContext(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (futureMoney.toDouble() < 1) {
                    Toast.makeText(requireContext(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (period.toInt()>30){
                    Toast.makeText(requireContext(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab02.findViewById<EditText>(R.id.et_fund_rate).text.toString().toDouble()<=0){
                    Toast.makeText(requireContext(), "贷款利率需要大于0", Toast.LENGTH_SHORT).show()
                    return
                }

                // Only fundAmount, fundRate and term are filled, so the business fields keep their
                // MortgageData defaults.
                val mortgage = MortgageData(
                    repayMethod = repayMethod2,
                    fundAmount = futureMoney,
                    fundRate = tab02.findViewById<EditText>(R.id.et_fund_rate).text.toString(),
                    term = period
                )
                startResultActivity(mortgage)
            }
        })
        tab03.findViewById<Button>(R.id.bt_start_3).click(object : (Button?) -> Unit {
            override fun invoke(button: Button?) {
                // futureMoney holds the business amount on this page; the fund amount is re-read
                // from its own EditText at each check.
                val futureMoney = tab03.findViewById<EditText>(R.id.et_combination_business_amount).text.toString()
                val period = tab03.findViewById<EditText>(R.id.et_combination_years).text.toString()
                if (futureMoney.isEmpty()) {
                    Toast.makeText(requireContext(), "请输入商业贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab03.findViewById<EditText>(R.id.et_combination_business_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入商业贷款利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab03.findViewById<EditText>(R.id.et_combination_fund_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab03.findViewById<EditText>(R.id.et_combination_fund_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (period.isEmpty() || period == "0") {
                    Toast.makeText(requireContext(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                // All five inputs must pass isValid before any of them is converted to a number.
                if (InputValidator.isValid(futureMoney)&&
                    InputValidator.isValid(tab03.findViewById<EditText>(R.id.et_combination_business_rate).text.toString())&&
                    InputValidator.isValid(tab03.findViewById<EditText>(R.id.et_combination_fund_amount).text.toString())&&
                    InputValidator.isValid(tab03.findViewById<EditText>(R.id.et_combination_fund_rate).text.toString())&&
                    InputValidator.isValid(period))
                {
                }
                else{
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The combination page applies both single-page limits: business amount 1 to 9999
                // and fund amount 1 to 100.
                if (futureMoney.toDouble()>9999){
                    Toast.makeText(requireContext(), "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (futureMoney.toDouble()<1){
                    Toast.makeText(requireContext(), "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab03.findViewById<EditText>(R.id.et_combination_fund_amount).text.toString().toDouble()>100){
                    Toast.makeText(requireContext(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab03.findViewById<EditText>(R.id.et_combination_fund_amount).text.toString().toDouble()<1){
                    Toast.makeText(requireContext(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (period.toInt()>30){
                    Toast.makeText(requireContext(), "贷款期限最多30年！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The check fails if either rate is zero or negative. For example, business "4.9"
                // with fund "0" stops here.
                if (tab03.findViewById<EditText>(R.id.et_combination_business_rate).text.toString().toDouble()<=0||
                    tab03.findViewById<EditText>(R.id.et_combination_fund_rate).text.toString().toDouble()<=0){
                    Toast.makeText(requireContext(), "贷款利率需要大于0", Toast.LENGTH_SHORT).show()
                    return
                }

                // Unlike the other pages, all four amount and rate fields are filled; term is
                // re-read from the years EditText, which holds the same text as period.
                val mortgage = MortgageData(
                    repayMethod = repayMethod3,
                    totalCapital = tab03.findViewById<EditText>(R.id.et_combination_business_amount).text.toString(),
                    rate = tab03.findViewById<EditText>(R.id.et_combination_business_rate).text.toString(),
                    fundAmount = tab03.findViewById<EditText>(R.id.et_combination_fund_amount).text.toString(),
                    fundRate = tab03.findViewById<EditText>(R.id.et_combination_fund_rate).text.toString(),
                    term = tab03.findViewById<EditText>(R.id.et_combination_years).text.toString()
                )
                startResultActivity(mortgage)
            }
        })
        // Adding in this order makes the list positions match the radio order and the when
        // branches in initView, onPageSelected and onResume.
        pageViews.add(tab01)
        pageViews.add(tab02)
        pageViews.add(tab03)
        // The adapter never creates views. It adds and removes the same three inflated views, so
        // text typed on a page survives when the pager drops and re-adds it.
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(pageViews[position])
            }

            // Always 3, since pageViews is filled only by the three adds above.
            override fun getCount(): Int = pageViews.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = pageViews[position]
                container.addView(view)
                return view
            }

            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough here.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 == arg1
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageSelected(i: Int) {
                // Positions 0 to 2 map to the three radios. Checking a radio from here drives the
                // RadioGroup listener, which is why a swipe also reaches the page switch there.
                when (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem) {
                    0 -> highlightRadioOne()
                    1 -> highlightRadioTwo()
                    2 -> highlightRadioThree()
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

    }
    /**
     * Any other checkedId, such as -1 when the group is cleared, leaves the stored method
     * unchanged. The group parameter is not read.
     */
    private fun onTab01RepayChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.repay_equal_instalments -> repayMethod1="等额本息"
            R.id.repay_decreasing_capital -> repayMethod1="等额本金"
        }
    }
    private fun onTab02RepayChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.repay_equal_instalments -> repayMethod2="等额本息"
            R.id.repay_decreasing_capital -> repayMethod2="等额本金"
        }
    }
    private fun onTab03RepayChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.repay_equal_instalments -> repayMethod3="等额本息"
            R.id.repay_decreasing_capital -> repayMethod3="等额本金"
        }
    }

    /**
     * Styles all three radios so that only the first carries the primary colour, bold text and
     * selectedIcon. Setting isChecked also makes the RadioGroup uncheck the previously checked
     * radio.
     */
    private fun highlightRadioOne() {
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).isSelected=true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).isChecked=true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(requireActivity().getColor(R.color.primary_color))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(requireActivity().getColor(R.color.tab_normal))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(requireActivity().getColor(R.color.tab_normal))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, null)
    }

    /**
     * Same pattern as highlightRadioOne, with the second radio as the active one.
     */
    private fun highlightRadioTwo() {
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).isSelected=true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).isChecked=true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(requireActivity().getColor(R.color.tab_normal))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(requireActivity().getColor(R.color.primary_color))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(requireActivity().getColor(R.color.tab_normal))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, null)
    }

    /**
     * Same pattern as highlightRadioOne, with the third radio as the active one.
     */
    private fun highlightRadioThree() {
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).isSelected=true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).isChecked=true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(requireActivity().getColor(R.color.tab_normal))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(requireActivity().getColor(R.color.tab_normal))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(requireActivity().getColor(R.color.primary_color))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, selectedIcon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * The result screen is started from the callback passed to showFullVideo, not directly, so
     * it opens only when that callback runs.
     */
    private fun startResultActivity(mortgage: MortgageData) {
        requireActivity().showFullVideo {
            DSMortgageResultActivity.start(requireActivity(), mortgage)
        }
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the ad request, so a later resume skips this block until
        // initView sets the flag again.
        if (CoreMmkvUtils.getBoolean("isFirst4")){
            CoreMmkvUtils.set("isFirst4", false)
            // Only the page showing at resume time gets the ad container request. Each page layout
            // names its container differently, fl_container_1 to fl_container_3.
            when(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
            {
                0-> {
                    requireActivity().showNativeAd(tab01.findViewById<FrameLayout>(R.id.fl_container_1))
                }
                1-> {
                    requireActivity().showNativeAd(tab02.findViewById<FrameLayout>(R.id.fl_container_2))
                }
                2-> {
                    requireActivity().showNativeAd(tab03.findViewById<FrameLayout>(R.id.fl_container_3))
                }
            }
        }
    }
}
