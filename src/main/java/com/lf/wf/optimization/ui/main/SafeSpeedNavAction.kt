/*
 * Opens SafeSpeedActivityDS with no extras from the fragment's host activity; requireActivity
 * throws if the fragment is detached.
 */
package com.lf.wf.optimization.ui.main

import org.jetbrains.anko.internals.AnkoInternals

class SafeSpeedNavAction(private val wifiFragment: NewWiFiFragmentDS) : Function0<Unit> {

    override fun invoke() {
        AnkoInternals.internalStartActivity(wifiFragment.requireActivity(), SafeSpeedActivityDS::class.java, arrayOf())
    }
}
