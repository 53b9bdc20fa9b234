/*
 * Receives the result of the fine-location request: a grant enables location and then starts a
 * Wi-Fi scan, while a denial only shows the permission hint; the permissions array is never read.
 */
package com.lf.wf.optimization.ui.main

import common.permission.base.core.listener.PermissionListener
import common.permission.base.core.util.Permission

class LocationPermissionGrantedListener(private val ds: NewWiFiFragmentDS) : PermissionListener {
    override fun onGranted(permissions: Array<out Permission>?) {
        ds.setLocationEnabled(true)
        ds.scanWifi()
    }

    override fun onDenied(permissions: Array<out Permission>?) {
        ds.showLocationPermissionHint()
    }
}
