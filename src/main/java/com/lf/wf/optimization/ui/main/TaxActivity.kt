/*
 * Hosts a DSTaxFragment in fl_fragment_container under a status bar with dark icons. initView
 * stores the two boolean flags, creates the fragment when the field is null, and adds it only when
 * bundle is null, which is the first creation of the activity.
 */
package com.lf.wf.optimization.ui.main

import android.os.Bundle
import com.androidx.utilcode.CoreMmkvUtils
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.ui.tax.DSTaxFragment

class TaxActivity : DSBaseActivity() {

    var taxFragment: DSTaxFragment? = null

    override fun initView(bundle: Bundle?) {
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Reuses an existing fragment instance; after recreation the restored fragment stays and
        // none is added.
        if(taxFragment == null){
            taxFragment = DSTaxFragment()
        }
        if (bundle == null) supportFragmentManager.beginTransaction()
            .add(R.id.fl_fragment_container, taxFragment!!)
            .commit()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_containner
    }

}
