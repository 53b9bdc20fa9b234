/*
 * Wraps a nullable callback as a LuckResultListener that runs it when the full-screen video
 * finishes.
 */
package com.lf.wf.optimization.ext

import com.androidx.support.callback.LuckResultListener

class FullVideoFinishListener constructor(private val callback: (() -> Unit)?) :
    LuckResultListener() {
    override fun onFinish() = callback?.invoke() ?: Unit
}
