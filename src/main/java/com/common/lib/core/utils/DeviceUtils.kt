/*
 * Reads Settings.Secure.ANDROID_ID through the application context on every call; the annotation
 * only silences lint's hardware-id warning.
 */
package com.common.lib.core.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.lf.wf.optimization.app.DSApplication

object DeviceUtils {
    /** The device's Android id, or "" when it has none. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(DSApplication.context().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
