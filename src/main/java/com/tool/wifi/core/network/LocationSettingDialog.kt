/*
 * Shows a transparent, content-sized dialog whose one clickable text view opens the system
 * location settings screen and then closes the dialog. All setup happens in the constructor, and
 * openLocationSettings can also be called on its own.
 */
package com.tool.wifi.core.network

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.lf.wf.optimization.R

class LocationSettingDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    init {
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 获取对话框的view实例
        val contentView = View.inflate(context, R.layout.dialog_location_setting, null)
        // 设置对话框显示内容
        setContentView(contentView)
        // 设置点击外部是否可取消
        setCanceledOnTouchOutside(true)
        // 设置是否允许返回键取消对话框
        setCancelable(true)
        // 窗口宽高包裹内容
        val window = window
        // Wrap-content sizing lets the inflated layout set the dialog's size instead of the
        // default window width.
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // 设置窗口背景透明
        window?.setBackgroundDrawable(ColorDrawable(0))
        // This lookup must come after setContentView, or the view is not found and setting the
        // listener fails.
        findViewById<TextView>(R.id.dialog_name).setOnClickListener {
            openLocationSettings()
            // Dismisses after launching, so the settings screen opens over a closed dialog.
            dismiss()
        }
    }

    /*
     * 打开位置设置界面
     */
    fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivity(intent)
    }
}
