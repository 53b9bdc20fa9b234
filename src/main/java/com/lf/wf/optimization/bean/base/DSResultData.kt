/*
 * Being sealed lets a when over Success and Error be exhaustive without an else branch.
 */
package com.lf.wf.optimization.bean.base

/** Result of a server call: the answer's data, or an error with its message. */
sealed class DSResultData<out T> {
    data class Success<out T>(val data: T) : DSResultData<T>()
    data class Error(val message: String) : DSResultData<Nothing>()
}
