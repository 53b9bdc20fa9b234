/*
 * Shows a dialog whose layout holds a progress message, filling its text view from a string
 * resource chosen by the caller or from a loading string by default.
 */
package com.lf.wf.optimization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lf.wf.optimization.R

class ProgressDialogFragmentDS : DialogFragment() {
    /**
     * Read only in onViewCreated, so it must be set before the dialog's view is created; null
     * there selects the fallback loading string.
     */
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_progress_ds, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: com.beizi.fusion.R.string.loading)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
