/*
 * Hosts DSMortgageFragment in fragment_container under a dark-font status bar, and sets the MMKV
 * flags isFirst and isFirst1 to true every time initView runs.
 */
package com.lf.wf.optimization.ui.main

import android.os.Bundle
import com.androidx.utilcode.CoreMmkvUtils
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.ui.mortgage.DSMortgageFragment

class MortgageActivity : DSBaseActivity() {
    private var fragment: DSMortgageFragment? = null
    override fun initData() {

    }





    override fun initView(savedInstanceState: Bundle?) {
        CoreMmkvUtils.set("isFirst",true)
        CoreMmkvUtils.set("isFirst1",true)
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        if (fragment == null) {
            fragment =  DSMortgageFragment()
        }
        // The fragment is added only on a fresh start, so a recreated activity does not stack a
        // second fragment over the one the fragment manager restores.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, fragment!!)
            .commit()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mortgage
    }
}
