/*
 * Pager adapter that serves fragments straight from the given list, with the page count equal to
 * the list size.
 */
package com.lf.wf.optimization.ui.calculator

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class MyAdapter(mContext: Context, fm: FragmentManager, var fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // A position outside 0 until fragments.size throws from the list lookup.
        return fragments.get(position)
    }
}
