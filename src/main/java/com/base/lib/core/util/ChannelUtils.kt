/*
 * Looks up the app's own meta-data with GET_META_DATA; a missing bundle or CHANNEL entry yields an
 * empty string.
 */
package com.base.lib.core.util

import android.content.Context
import android.content.pm.PackageManager

/** The channel name, read from the manifest's CHANNEL meta-data. */
object ChannelUtils {
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
