/*
 * Passes the permission result to the owning fragment: a grant enables location and starts a Wi-Fi
 * scan, and a denial shows a location permission hint instead.
 */
package com.lf.wf.optimization.ui.main

import common.permission.base.core.listener.PermissionListener
import common.permission.base.core.util.Permission

/** Reacts to the result of the permission request. */
class LocationPermissionListener(
    private val owner: NewWiFiFragmentDS
) : PermissionListener {
    override fun onGranted(permissions: Array<Permission>) {
        owner.setLocationEnabled(true)
        owner.scanWifi()
    }

    override fun onDenied(permissions: Array<Permission>) {
        owner.showLocationPermissionHint()
    }
}
