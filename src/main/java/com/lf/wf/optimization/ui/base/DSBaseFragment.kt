/*
 * Base fragment that inflates the subclass layout and defers initView and initData until the
 * fragment is first resumed while not hidden.
 */
package com.lf.wf.optimization.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment基类
 */
abstract class DSBaseFragment : Fragment() {

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    private var isDataLoaded = false  //是否已加载数据的标志位

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag means a recreated view is set up again: the first resume loads, a
        // second resume skips, and a resume after the view is rebuilt loads again.
        isDataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!isDataLoaded && !isHidden) {
            lazyLoad() // 第一次加载数据
            isDataLoaded = true
        }
    }

    /**
     * 懒加载数据
     */
    protected open fun lazyLoad() {
        initView()
        initData()
    }

}
