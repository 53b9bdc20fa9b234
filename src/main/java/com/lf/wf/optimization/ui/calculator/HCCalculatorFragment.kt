/*
 * Hosts a basic and a scientific calculator as child fragments in one container and switches
 * between them with two tabs. Each switch hides whichever calculator exists, adds the chosen one
 * on first use or shows it again, restyles the tabs and stores the choice under
 * isCalculatorScience, so the next setup reopens the same calculator.
 */
package com.lf.wf.optimization.ui.calculator

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ui.base.DSBaseFragment

class HCCalculatorFragment : DSBaseFragment() {
    /**
     * Both stay null until their calculator is first shown; each is created once per instance of
     * this fragment and afterwards only hidden and shown.
     */
    private var scienceFragment: ScienceCalcFragmentZs? = null
    private var basicFragment: RYBasicCalcFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator
    }

    /**
     * Only hides; the caller adds or shows the chosen fragment in the same transaction, so the
     * swap commits as one step.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (basicFragment != null) {
            transaction.hide(basicFragment!!)
        }
        if (scienceFragment != null) {
            transaction.hide(scienceFragment!!)
        }
    }

    protected override fun initView() {
        // Runs from lazyLoad on the first visible resume, so the saved calculator is restored then
        // rather than at view creation.
        ImmersionBar.setTitleBar(this, requireView().findViewById<LinearLayout>(R.id.ll_basic_top))
        //如果上次是科学计算器页面，则跳转科学计算器
        restoreCalcFragment()
        //判断是否切换页面
        requireView().findViewById<View>(R.id.tv_basic).setOnClickListener { v ->
            if (requireView().findViewById<TextView>(R.id.tv_basic).isSelected()) return@setOnClickListener
            // A tap on the already-selected tab is ignored; otherwise the switch runs inside the
            // block passed to showFullVideo.
            requireActivity().showFullVideo {
                showBasicCalc()
            }
        }
        //判断是否切换页面
        requireView().findViewById<View>(R.id.tv_science).setOnClickListener { v ->
            if (requireView().findViewById<TextView>(R.id.tv_science).isSelected()) return@setOnClickListener
            requireActivity().showFullVideo {
                showScienceCalc()
            }
        }
    }


    protected override fun initData() {

    }

    private fun restoreCalcFragment() {
        // A stored true opens the scientific calculator; any other result opens the basic one.
        if (SpUtil.getBoolean("isCalculatorScience")) {
            showScienceCalc()
        } else {
            showBasicCalc()
        }
    }

    private fun showBasicCalc() {
        // The child fragment manager is used, so the container id is found in this fragment's
        // view and the calculators follow it when it is recreated.
        val fragmentManager: FragmentManager = getChildFragmentManager()
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(transaction)
        //重置tab状态
        resetTabStyles()
        //显示基本计算器页面
        if (basicFragment == null) {
            basicFragment = RYBasicCalcFragment()
            // Example: with isCalculatorScience true, setup adds the scientific fragment; a tap on
            // the basic tab then hides it, adds the basic fragment here and stores false.
            transaction.add(R.id.fl_calculator_container, basicFragment!!)
        } else {
            transaction.show(basicFragment!!)
        }
        requireView().findViewById<TextView>(R.id.tv_basic).setTextColor(resources.getColor(R.color.calc_tab_selected))
        requireView().findViewById<TextView>(R.id.tv_basic).setSelected(true)
        SpUtil.putBoolean("isCalculatorScience", false)
        // Committed last, after the tab state and preference are updated, so the hide and the add
        // or show are applied together.
        transaction.commit()
    }

    /**
     * Puts both tabs back to unselected and the normal colour, so each caller only has to mark its
     * chosen tab.
     */
    private fun resetTabStyles() {
        requireView().findViewById<TextView>(R.id.tv_basic).setSelected(false)
        requireView().findViewById<TextView>(R.id.tv_science).setSelected(false)
        requireView().findViewById<TextView>(R.id.tv_basic).setTextColor(resources.getColor(R.color.calc_tab_normal))
        requireView().findViewById<TextView>(R.id.tv_science).setTextColor(resources.getColor(R.color.calc_tab_normal))
    }

    private fun showScienceCalc() {
        val fragmentManager: FragmentManager = getChildFragmentManager()
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(transaction)
        //重置tab状态
        resetTabStyles()
        //显示科学计算器页面
        if (scienceFragment == null) {
            scienceFragment = ScienceCalcFragmentZs()
            transaction.add(R.id.fl_calculator_container, scienceFragment!!)
        } else {
            transaction.show(scienceFragment!!)
        }
        requireView().findViewById<TextView>(R.id.tv_science).setTextColor(resources.getColor(R.color.calc_tab_selected))
        requireView().findViewById<TextView>(R.id.tv_science).setSelected(true)
        SpUtil.putBoolean("isCalculatorScience", true)

        transaction.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
