/*
 * Its init is empty, so calling it at start-up has no effect.
 */
package base.lib.common.core.user

import android.app.Application

/**
 * The app has no user accounts of its own: there is no session to set up.
 */
object UserUtil {
    fun init(app: Application) {
    }
}
