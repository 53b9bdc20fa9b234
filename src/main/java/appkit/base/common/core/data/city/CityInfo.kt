/*
 * ArrayAdapter renders each row with toString, which returns only the name.
 */
package appkit.base.common.core.data.city

/**
 * One row of the city list; the list shows its name.
 */
class CityInfo(val code: String, val name: String) {
    override fun toString(): String = name
}
