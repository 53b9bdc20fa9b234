/*
 * Starts the sign picker from the fragment, so the result comes back to that fragment's
 * onActivityResult.
 */
package com.lf.wf.optimization.ui.start

import android.content.Intent

/** Opens [StarSelectActivityDS] from [ConstellationFragmentDS] with request code 999. */
class StarSelectLauncher(private val fragment: ConstellationFragmentDS) : Function0<Unit> {
    override fun invoke() {
        fragment.startActivityForResult(Intent(fragment.requireContext(), StarSelectActivityDS::class.java), 999)
    }
}
