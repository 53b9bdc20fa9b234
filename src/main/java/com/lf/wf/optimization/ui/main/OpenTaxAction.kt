/*
 * Callable that starts TaxActivity from the activity that ds returns, passing no intent extras.
 */
package com.lf.wf.optimization.ui.main

import org.jetbrains.anko.internals.AnkoInternals

class OpenTaxAction(private val ds: NewWiFiFragmentDS) : () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(ds.requireActivity(), TaxActivity::class.java, arrayOf())
    }

}
