package com.lf.wf.optimization.ui.start

/** Action that does nothing. */
object NoopAction : Function0<Unit> {
    /**
     * This is a single shared instance for places that require a Function0 callback but should do
     * nothing.
     */
    override fun invoke() {}
}
