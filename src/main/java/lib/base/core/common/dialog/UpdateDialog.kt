/*
 * Fills dialog_update at construction; a null version or body shows as empty text, and only
 * mustUpdate == true makes the update required, with null counting as optional.
 */
package lib.base.core.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lf.wf.optimization.R

/**
 * Shows the new version and its notes; the update button opens the download address. A required
 * update cannot be dismissed.
 */
class UpdateDialog(
    private val activity: Activity,
    versionId: String?,
    versionBody: String?,
    private val downloadUrl: String?,
    mustUpdate: Boolean?
) : Dialog(activity, R.style.DialogStyle) {
    init {
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V" + (versionId ?: "")
        findViewById<TextView>(R.id.tv_body).text = versionBody ?: ""
        val must = mustUpdate == true
        // When not cancelable, back press and outside touch do not close it; with the cancel
        // button also gone, nothing in this dialog does.
        setCancelable(!must)
        findViewById<View>(R.id.tv_cancel).visibility = if (must) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The update button never dismisses the dialog; with a null or empty downloadUrl a tap
        // does nothing.
        findViewById<View>(R.id.tv_update).setOnClickListener {
            if (!downloadUrl.isNullOrEmpty()) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }
        }
    }
}
