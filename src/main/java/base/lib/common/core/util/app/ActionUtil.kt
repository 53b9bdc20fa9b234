/*
 * Its init takes the application and does nothing with it.
 */
package base.lib.common.core.util.app

import android.app.Application

/**
 * Start-up hook for app actions; the app registers none, so there is nothing to set up.
 */
object ActionUtil {
    fun init(app: Application) {
    }
}
