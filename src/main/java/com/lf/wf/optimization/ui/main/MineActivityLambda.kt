/*
 * A no-argument callback that opens MineActivityDS from the owner's host activity each time it is
 * invoked.
 */
package com.lf.wf.optimization.ui.main

import com.lf.wf.optimization.ui.mine.MineActivityDS

import kotlin.jvm.internal.Lambda

import org.jetbrains.anko.internals.AnkoInternals

class MineActivityLambda(
    private val owner: NewWiFiFragmentDS
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The empty pair array means the started intent carries no extras.
        AnkoInternals.internalStartActivity(owner.requireActivity(), MineActivityDS::class.java, arrayOf<Pair<String, Any?>>())
    }
}
