/*
 * Returns true only when remote is strictly newer than current.
 */
package lib.base.core.common.util

/**
 * Compares dotted version names ("1.2.10") part by part as numbers; a missing or non-numeric part
 * counts as 0.
 */
object VersionUtil {
    fun needUpdate(current: String, remote: String): Boolean {
        val a = current.split(".")
        val b = remote.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // "1.2.9" vs "1.2.10": parts 1 and 2 match, then 9 < 10 gives true; "1.2" vs "1.2.0"
            // never differs and gives false.
            if (x != y) return y > x
        }
        return false
    }
}
