/*
 * Requests version info from the update API and, when a newer version is offered, builds an
 * UpdateDialog on the main thread, keeps it on the owner and shows it. Any exception ends the
 * check quietly and no dialog is shown.
 */
package com.lf.wf.optimization.ui.main

import android.app.Dialog

import lib.base.core.common.dialog.UpdateDialog
import lib.base.core.common.util.AppInfoUtil
import lib.base.core.common.util.VersionUtil

import com.google.gson.Gson
import com.lf.wf.optimization.bean.DSUpdateInfoBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.net.ApiBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Checks the server for a newer version and shows the update dialog when one exists. */
class UpdateVersionCheck(
    private val request: DSUpdateRequest,
    private val owner: NewWiFiFragmentDS
) {
    suspend fun run() {
        val result = try {
            ApiBuilder(1).build()
                .checkUpdate(request)
        } catch (e: Exception) {
            // If the request fails, the check stops here and nothing is shown.
            return
        }
        try {
            if (result.code == 200 && result.data != null) {
                val configValue = result.data!!.configValue
                if (!configValue.isNullOrEmpty()) {
                    // configValue holds JSON, which is parsed into DSUpdateInfoBean.
                    val update = Gson().fromJson(result.data!!.configValue, DSUpdateInfoBean::class.java)
                    // An update counts only when status is 1 and the parsed bean has a versionId.
                    if (result.data!!.status == 1 && update != null && update.versionId != null) {
                        // The installed version name and the offered versionId go to needUpdate,
                        // and only a true result switches to the main dispatcher to build the
                        // dialog.
                        if (VersionUtil.needUpdate(AppInfoUtil.getVersionName(), update.versionId!!)) withContext(Dispatchers.Main) {
                            owner.updateDialog =
                                UpdateDialog(owner.requireActivity(),
                                    update.versionId, update.versionBody, update.downloadUrl, update.mustUpdate )
                            val dialog: Dialog? = owner.updateDialog
                            dialog!!.show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
