/*
 * Shows the saved Wi-Fi name and password entries, which are stored as one JSON list under
 * "password_list" in SpUtil, and lets the user add, edit, delete or copy them. initView builds the
 * list, wires the clicks and calls loadPasswords. Adding and editing open
 * AddWifiPasswordDSActivity with request code 999 from inside a showFullVideo callback, and
 * onActivityResult reloads the list when that code comes back. Deleting goes through a
 * confirmation dialog, then removePassword rewrites the stored JSON and reloads, so the adapter
 * always mirrors the stored string.
 */
package com.lf.wf.optimization.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidx.utilcode.CoreMmkvUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lf.wf.optimization.R
import com.lf.wf.optimization.adapter.DSPasswordAdapter
import com.lf.wf.optimization.bean.PasswordInfo
import com.lf.wf.optimization.ui.base.DSBaseActivity

import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.common.lib.core.dialog.DeletePasswordDialog
import common.lib.core.helper.ActivityUtils

/**
 * Wifi 密码管理
 *
 */
class WifiPasswordDSActivity : DSBaseActivity() {

    /**
     * Assigned in initView before the first loadPasswords call; loadPasswords and removePassword
     * both use it, so they must not run before initView.
     */
    private lateinit var adapter: DSPasswordAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_main51
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sets both flags to true every time this screen is created.
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        ImmersionBar.setTitleBar(this, rlTop)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { onBackClick(this, it) }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        adapter = DSPasswordAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setEmptyView(R.layout.content_view_empty_view)

        // Child-view clicks go to the companion's onItemChildClick, which picks the action from
        // the clicked view's id.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(this, adapter, view, position)
        }
        val tvPasswordAdd = findViewById<TextView>(R.id.tv_password_add)
        // The add path passes -1 as "password_id", where the edit path passes an entry's id.
        // Request code 999 is the one onActivityResult checks.
        tvPasswordAdd.click {
                showFullVideo {
                    ActivityUtils.startActivityForResult(
                        this@WifiPasswordDSActivity,
                        AddWifiPasswordDSActivity::class.java,
                        999,
                        "password_id" to -1
                    )
                }
        }

        loadPasswords()
    }

    companion object {
        fun onItemChildClick(
            activity: WifiPasswordDSActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The position indexes the adapter's current data. The cast assumes every item is a
            // PasswordInfo, which holds while loadPasswords is the only source of data.
            val passwordInfo = adapter.data[position] as PasswordInfo
            when (view.id) {
                R.id.iv_icon_delete -> {
                    activity.showFullVideo {
                        // name!! throws if the entry has no name; the dialog is built only after
                        // showFullVideo invokes its callback.
                        val dialog = DeletePasswordDialog(activity, passwordInfo.name!!)
                        dialog.setOnConfirm(object : DeletePasswordDialog.OnConfirmListener {
                            override fun onConfirm() {
                                deletePassword(activity, passwordInfo)
                            }
                        })
                        dialog.show()
                    }
                }

                R.id.iv_icon_edit -> {
                    activity.showFullVideo {
                        ActivityUtils.startActivityForResult(
                            activity,
                            AddWifiPasswordDSActivity::class.java,
                            999,
                            // 传递密码ID进行编辑
                            "password_id" to passwordInfo.id
                        )
                    }
                }

                // Tapping the SSID copies the entry's name, and tapping the password copies the
                // password. Both use the clip label "Label" and show a short toast.
                R.id.tv_ssid_value -> {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", passwordInfo.name)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
                }

                R.id.tv_pwd_value -> {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", passwordInfo.password)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        }

        private fun deletePassword(activity: WifiPasswordDSActivity, passwordInfo: PasswordInfo) {
           // Calls the outer class's private method; a companion object may reach private members
           // of its class.
           activity.removePassword(passwordInfo)
        }

        fun onBackClick(activity: WifiPasswordDSActivity, view: View) {
            activity.finish()
        }
    }

    override fun initData() {
        val flContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        showNativeAd(flContainer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded for any result code, so cancelling the add or edit screen also
        // re-reads storage.
        if (requestCode == 999) {
            loadPasswords()
        }
    }

    /**
     * A missing or empty string and an empty JSON list all end with an empty ArrayList, which
     * makes the adapter show content_view_empty_view. A non-empty list replaces the adapter data
     * with the deserialized entries.
     */
    private fun loadPasswords() {
        val passwordsJson = SpUtil.getString("password_list")
        if (passwordsJson != null && passwordsJson.isNotEmpty()) {
            val gson = Gson()
            val type = object : TypeToken<List<PasswordInfo>>() {}.type
            val passwordList = gson.fromJson<MutableList<PasswordInfo>>(passwordsJson, type)
            if (passwordList.isNotEmpty()) {
                adapter.setNewData(passwordList)
            } else {
                adapter.setNewData(ArrayList())
            }
        } else {
            adapter.setNewData(ArrayList())
        }
    }

    /**
     * Re-reads the stored list rather than the adapter's data, removes the entry with the same id,
     * writes the JSON back, then reloads the adapter from storage.
     */
    private fun removePassword(passwordInfo: PasswordInfo) {
        val passwordsJson = SpUtil.getString("password_list")
        val gson = Gson()
        val type = object : TypeToken<List<PasswordInfo>>() {}.type
        // Gson deserializes a List target into an ArrayList, so the cast to MutableList succeeds.
        val passwordList = gson.fromJson<List<PasswordInfo>>(passwordsJson, type) as MutableList<PasswordInfo>

        // find returns only the first match. If two entries share an id, one remains. If none
        // matches, remove(null) changes nothing and the same list is written back.
        val removedInfo = passwordList.find { it.id == passwordInfo.id }
        passwordList.remove(removedInfo)

        SpUtil.putString("password_list", gson.toJson(passwordList))
        loadPasswords()
    }
}
