/*
 * Reads Wi-Fi facts from the system WifiManager through the application context and formats the
 * int-packed address.
 */
package dslib.base.common.core.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.lf.wf.optimization.app.DSApplication

object WifiUtils {
    /** The IPv4 address that WifiInfo.ipAddress holds, lowest byte first. */
    fun intToIp(ip: Int): String = "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"

    /** The connected network's SSID as WifiManager gives it (quoted), or "" when there is none. */
    fun getCurrentSsid(): String =
        (DSApplication.context().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ssid ?: ""
}
