/*
 * Callable that starts NetSpeedActivityDS from the activity that ds returns; the empty array means
 * the Intent carries no extras.
 */
package com.lf.wf.optimization.ui.main

import com.lf.wf.optimization.ui.netspeed.NetSpeedActivityDS

import org.jetbrains.anko.internals.AnkoInternals

class OpenNetSpeedAction(private val ds: NewWiFiFragmentDS) : () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(ds.requireActivity(), NetSpeedActivityDS::class.java, arrayOf())
    }
}
