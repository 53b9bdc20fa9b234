/*
 * Gates a Wi-Fi scan on fine-location permission: if it is already granted, the scan starts at
 * once; otherwise a rationale dialog is shown, and its confirm hands off to
 * LocationPermissionAction, which makes the request.
 */
package com.lf.wf.optimization.ui.main

import android.Manifest

import common.ui.base.core.dialog.PermissionRationaleDialog
import com.lf.wf.optimization.ext.isPermissionGranted

class LocationPermissionCheck(private val ds: NewWiFiFragmentDS) : () -> Unit {
    override fun invoke() {
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val dialog = PermissionRationaleDialog(ds.requireActivity(), 2)
            dialog.setOnConfirm(LocationPermissionAction(ds))
            dialog.show()
        } else {
            // Already granted, so skip the prompt and go straight to the scan.
            ds.setLocationEnabled(true)
            ds.scanWifi()
        }
    }
}
