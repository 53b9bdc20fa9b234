/*
 * Launches the given activity class through an explicit intent.
 */
package lib.common.common.internal

import android.content.Context
import android.content.Intent

object Action {
    fun startActivity(context: Context, cls: Class<*>) {
        context.startActivity(Intent(context, cls))
    }
}
