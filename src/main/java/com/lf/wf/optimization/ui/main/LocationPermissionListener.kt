package com.lf.wf.optimization.ui.main

import app.permission.lib.base.callback.PermissionCallback
import app.permission.lib.base.model.Permission

/** Reacts to the result of the permission request. */
class LocationPermissionListener(
    private val owner: NewWiFiFragmentDS
) : PermissionCallback {
    override fun onGranted(permissions: Array<Permission>) {
        // Set before the granted callback runs, so the callback sees it.
        owner.setLocationEnabled(true)
        NewWiFiFragmentDS.onPermissionGranted(owner)
    }

    /**
     * Denial leaves the location flag unchanged.
     */
    override fun onDenied(permissions: Array<Permission>) {
        NewWiFiFragmentDS.onPermissionDenied(owner)
    }
}
