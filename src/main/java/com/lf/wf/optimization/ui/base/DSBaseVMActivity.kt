/*
 * Adds a view model to the base activity, created and observed before the view and data hooks run.
 */
package com.lf.wf.optimization.ui.base

import android.os.Bundle
import com.lf.wf.optimization.viewmodel.base.SYBaseViewModel

/**
 * ViewModel-Activity 基类
 */
abstract class DSBaseVMActivity<VM : SYBaseViewModel> : DSBaseActivity() {

    lateinit var mViewModel: VM;
    /**
     * Reading this before initPage has run throws, because mViewModel is lateinit.
     */
    val viewModel: VM get() = mViewModel

    abstract fun observeViewModel();

    abstract fun createViewModel(): VM;

    override fun initPage(savedInstanceState: Bundle?) {
        mViewModel = createViewModel();
        observeViewModel();
        super.initPage(savedInstanceState);
    }

}
