/*
 * Returns true for null and for the empty string, but not for blank text.
 */
package com.common.lib.core.utils

object StringUtils {
    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()
}
