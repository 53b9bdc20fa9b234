/*
 * Returns true only for a zero-length key; a key made of spaces counts as present.
 */
package com.lf.wf.optimization.utils

/** An app key counts as missing when it is empty. */
object AppKeyCheck {
    fun isEmpty(key: String): Boolean = key.isEmpty()
}
