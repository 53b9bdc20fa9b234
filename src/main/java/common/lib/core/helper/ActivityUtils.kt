/*
 * Opens cls for a result, with each pair put into the extras by bundleOf, which rejects value
 * types a Bundle cannot hold.
 */
package common.lib.core.helper

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf

object ActivityUtils {
    fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int, vararg params: Pair<String, Any?>) {
        activity.startActivityForResult(Intent(activity, cls).putExtras(bundleOf(*params)), requestCode)
    }
}
