/*
 * Extends lazy loading so that, on the first visible resume, a view model is created and handed to
 * setViewModel and observers are set up before initView and initData.
 */
package com.lf.wf.optimization.ui.base

import com.lf.wf.optimization.viewmodel.base.SYBaseViewModel

/**
 * ViewModel-Fragment 基类
 */
abstract class DSBaseVMFragment<VM : SYBaseViewModel> : DSBaseFragment() {

    // The created view model is not retained.
    fun setViewModel(viewModel: VM) {
    }

    abstract fun observeViewModel()
    abstract fun createViewModel(): VM

    /**
     * 懒加载数据
     */
    override fun lazyLoad() {
        setViewModel(createViewModel());
        observeViewModel()
        super.lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
