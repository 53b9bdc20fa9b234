/*
 * Queries the system ConnectivityManager through DSApplication.CONTEXT on each call, so the answer
 * reflects the network at that moment.
 */
package lib.app.common.base.util

import android.content.Context
import android.net.ConnectivityManager
import com.lf.wf.optimization.app.DSApplication

object NetworkStateUtils {
    /** The active network's type ("WIFI", "MOBILE", ...), or 无网络 when there is none. */
    fun networkName(): String =
        (DSApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.typeName ?: "无网络"
}
