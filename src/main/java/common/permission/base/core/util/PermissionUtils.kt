/*
 * Turns permission names into the array that requestPermission takes.
 */
package common.permission.base.core.util

object PermissionUtils {
    fun permissionsOf(vararg permissions: String): Array<out String> = permissions
}
