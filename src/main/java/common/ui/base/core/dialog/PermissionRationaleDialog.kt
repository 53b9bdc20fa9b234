package common.ui.base.core.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.lf.wf.optimization.R

/** Says why the location permission is asked for; confirm runs the request. */
class PermissionRationaleDialog(activity: Activity, type: Int) : Dialog(activity, 2131755252) {
    interface Action {
        fun run()
    }

    private var action: Action? = null

    fun setOnConfirm(action: Action) {
        this.action = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_ds)
        findViewById<TextView>(R.id.tv_message).text = "App需要获取定位权限，才能扫描附近的WiFi"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            action?.run()
        }
    }
}
