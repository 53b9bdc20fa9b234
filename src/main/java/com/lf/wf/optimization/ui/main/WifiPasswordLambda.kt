/*
 * A callback that opens WifiPasswordDSActivity from the owner's host activity with no extras each
 * time it is invoked.
 */
package com.lf.wf.optimization.ui.main

import kotlin.jvm.internal.Lambda

import org.jetbrains.anko.internals.AnkoInternals

class WifiPasswordLambda(
    private val owner: NewWiFiFragmentDS
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(owner.requireActivity(), WifiPasswordDSActivity::class.java, arrayOf<Pair<String, Any?>>())
    }
}
