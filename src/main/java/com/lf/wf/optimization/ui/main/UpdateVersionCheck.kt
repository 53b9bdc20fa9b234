package com.lf.wf.optimization.ui.main

import android.app.Dialog

import app.core.lib.base.api.ApiClient
import app.core.lib.base.dialog.UpdateDialog
import app.core.lib.base.util.AppInfoUtils
import app.core.lib.base.util.VersionUtils

import com.google.gson.Gson
import com.lf.wf.optimization.bean.DSUpdateInfoBean
import com.lf.wf.optimization.bean.DSUpdateRequest

import kotlin.jvm.internal.Ref

/** Checks the server for a newer version and shows the update dialog when one exists. */
class UpdateVersionCheck(
    private val requestRef: Ref.ObjectRef<DSUpdateRequest>,
    private val owner: NewWiFiFragmentDS
) {
    suspend fun run() {
        val result = try {
            ApiClient(1).createService()
                .checkUpdate(requestRef.element)
        } catch (e: Exception) {
            // A network or API failure ends the check silently, with no dialog.
            return
        }
        // Parse or display failures, including a detached fragment, are swallowed.
        try {
            if (result.code == 200 && result.data != null) {
                val configValue = result.data!!.configValue
                // A null or empty config has nothing to parse, so there is no update.
                if (!configValue.isNullOrEmpty()) {
                    val update = Gson().fromJson(result.data!!.configValue, DSUpdateInfoBean::class.java)
                    // Only status 1 with a parsed version id counts as an update.
                    if (result.data!!.status == 1 && update != null && update.versionId != null) {
                        if (VersionUtils.isNewVersion(AppInfoUtils.getVersionName(), update.versionId!!)) {
                            NewWiFiFragmentDS.setUpdateDialog(
                                owner,
                                UpdateDialog(owner.requireActivity(),
                                    update.versionId, update.versionBody, update.downloadUrl, update.mustUpdate )
                            )
                            // The dialog is stored on the fragment first, then read back to show
                            // it.
                            val dialog: Dialog? = NewWiFiFragmentDS.getUpdateDialog(owner)
                            dialog!!.show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
