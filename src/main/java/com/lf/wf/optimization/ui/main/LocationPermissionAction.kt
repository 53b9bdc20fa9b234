package com.lf.wf.optimization.ui.main

import android.Manifest

import common.permission.base.core.PermissionRequester
import common.permission.base.core.util.PermissionUtils
import common.ui.base.core.dialog.PermissionRationaleDialog

class LocationPermissionAction(private val ds: NewWiFiFragmentDS) : PermissionRationaleDialog.Action {
    override fun run() {
        // Requests fine location only; the grant or denial is handled by
        // LocationPermissionListener, not here.
        PermissionRequester.instance().requestPermission(
            PermissionUtils.permissionsOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LocationPermissionListener(ds)
        )
    }
}
