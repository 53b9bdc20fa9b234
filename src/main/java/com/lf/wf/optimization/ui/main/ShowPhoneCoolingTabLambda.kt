/*
 * A callback that switches the owner's host activity to its phone-cooling tab; the host must be a
 * MainActivity or the cast throws.
 */
package com.lf.wf.optimization.ui.main

import com.lf.wf.optimization.ui.MainActivity

import kotlin.jvm.internal.Lambda

class ShowPhoneCoolingTabLambda(
    private val owner: NewWiFiFragmentDS
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        (owner.requireActivity() as MainActivity).showPhoneCoolingTab()
    }
}
