/*
 * Starts request coroutines in viewModelScope, so they are cancelled when the view model is
 * cleared; the returned Job lets a caller cancel one early.
 */
package com.lf.wf.optimization.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Base ViewModel: requests run on the main thread in the ViewModel's scope. */
open class SYBaseViewModel : ViewModel() {
    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
}
