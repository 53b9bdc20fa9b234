/*
 * Runs a Wi-Fi scan when fine location is already granted; otherwise it shows a rationale dialog
 * whose confirm runs LocationPermissionGrantAction, so the grant result reaches
 * LocationPermissionGrantedListener.
 */
package com.lf.wf.optimization.ui.main

import android.Manifest

import common.ui.base.core.dialog.PermissionRationaleDialog
import com.lf.wf.optimization.ext.isPermissionGranted

class LocationPermissionDialogAction(private val ds: NewWiFiFragmentDS) : () -> Unit {
    override fun invoke() {
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val dialog = PermissionRationaleDialog(ds.requireActivity(), 2)
            dialog.setOnConfirm(LocationPermissionGrantAction(ds))
            dialog.show()
        } else {
            // These are the same two calls, in the same order, that
            // LocationPermissionGrantedListener.onGranted makes.
            ds.setLocationEnabled(true)
            ds.scanWifi()
        }
    }
}
