/*
 * Fixes the location-permission message and lets callers give the confirm step as an Action
 * object.
 */
package common.ui.base.core.dialog

import android.app.Activity

/** Says why the location permission is asked for; confirm runs the request. */
class PermissionRationaleDialog(activity: Activity, type: Int) : ConfirmDialog(activity, "App需要获取定位权限，才能扫描附近的WiFi") {
    interface Action {
        fun run()
    }

    fun setOnConfirm(action: Action) {
        onConfirm = action::run
    }
}
