/*
 * Each getInstance call returns a new wrapper holding the message; the private constructor forces
 * callers to go through it.
 */
package com.lf.wf.optimization.bean

/**
 * EventBus message: the text names the event ("update_net_speed", "notifi", "show").
 */
class DSMessageWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = DSMessageWrap(message)
    }
}
