/*
 * Reads this package's own info through the application context; a null versionName becomes an
 * empty string.
 */
package lib.base.core.common.util

import com.lf.wf.optimization.app.DSApplication

/**
 * The installed app's version name, read from the package manager.
 */
object AppInfoUtil {
    fun getVersionName(): String {
        val context = DSApplication.context()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
