/*
 * Confirm handler for the location rationale dialog: it asks only for fine location and leaves the
 * outcome to LocationPermissionGrantedListener, which scans on a grant or shows a hint on a
 * denial.
 */
package com.lf.wf.optimization.ui.main

import android.Manifest

import common.permission.base.core.PermissionRequester
import common.permission.base.core.util.PermissionUtils
import common.ui.base.core.dialog.PermissionRationaleDialog

class LocationPermissionGrantAction(private val ds: NewWiFiFragmentDS) : PermissionRationaleDialog.Action {
    override fun run() {
        PermissionRequester.instance().requestPermission(
            PermissionUtils.permissionsOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LocationPermissionGrantedListener(ds)
        )
    }
}
