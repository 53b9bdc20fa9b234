/*
 * Keeps its three values private and exposes them through nullable-typed getters that never return
 * null.
 */
package appkit.base.common.core.data.star

/** One star sign: its icon, name and birthday range. */
class StarSign(private val icon: Int, private val name: String, private val time: String) {
    fun icon(): Int? = icon
    fun name(): String? = name
    fun time(): String? = time
}
