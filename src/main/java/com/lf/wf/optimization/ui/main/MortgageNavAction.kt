/*
 * Opens MortgageActivity with no extras from the fragment's host activity; requireActivity throws
 * if the fragment is detached.
 */
package com.lf.wf.optimization.ui.main

import org.jetbrains.anko.internals.AnkoInternals

class MortgageNavAction(private val wifiFragment: NewWiFiFragmentDS) : Function0<Unit> {

    override fun invoke() {
        AnkoInternals.internalStartActivity(wifiFragment.requireActivity(), MortgageActivity::class.java, arrayOf())
    }
}
