/*
 * Lets the user create or edit one Wi-Fi password entry kept as a JSON list under the
 * "password_list" key through SpUtil. initView wires the back button, four type icons that set
 * selectedType from 0 to 3, and a save button that calls save only from inside the callback given
 * to showFullVideo. When a "password_id" extra is present, loadPassword fills the form from the
 * stored entry with that id. save validates the form, then updates the matching entry, appends a
 * new one, or starts a new list, and writes the whole list back before finishing.
 */
package com.lf.wf.optimization.ui.main

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.PasswordInfo
import com.lf.wf.optimization.ui.base.DSBaseActivity

import app.core.lib.base.util.ToastUtil
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo

class AddWifiPasswordDSActivity : DSBaseActivity() {

    /**
     * Set from the intent in initView; -1 marks a new entry, and save looks for a stored entry
     * with this id to choose update or append.
     */
    private var passwordId: Int? = 0
    /**
     * Place type chosen through the icons, 0 to 3; -1 means none chosen and stops save.
     */
    private var selectedType: Int? = -1

    override fun getLayoutId(): Int = R.layout.activity_add_wifi_password

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        ImmersionBar.setTitleBar(this, rlTop)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // With no extra this is -1, which skips loadPassword below and makes save add a new entry.
        passwordId = intent.getIntExtra("password_id", -1)

        findViewById<TextView>(R.id.tv_add_password).click {
                // save runs only if showFullVideo invokes this callback, so nothing is checked or
                // stored otherwise.
                showFullVideo {
                    save()
                }
        }

        // Each icon stores its own index, and updateTypeSelection then marks only the matching
        // icon, so at most one shows as selected.
        findViewById<ImageView>(R.id.iv_type_gs).click {
                selectedType = 0
                updateTypeSelection()
        }
        findViewById<ImageView>(R.id.iv_type_jt).click {
                selectedType = 1
                updateTypeSelection()
        }
        findViewById<ImageView>(R.id.iv_type_sc).click {
                selectedType = 2
                updateTypeSelection()
        }
        findViewById<ImageView>(R.id.iv_type_qt).click {
                selectedType = 3
                updateTypeSelection()
        }

        if (passwordId != -1) {
            loadPassword()
        }
    }

    override fun initData() {
        // No data to init
    }

    /**
     * Parses the whole stored list and fills the form from the entry whose id matches; an empty
     * store or no match leaves the form blank.
     */
    private fun loadPassword() {
        val jsonStr = SpUtil.getString("password_list")
        if (!jsonStr.isNullOrEmpty()) {
            val passwordList: List<PasswordInfo>? =
                Gson().fromJson(jsonStr, object : TypeToken<List<PasswordInfo>>() {}.type)
            val info = passwordList?.find { it.id == passwordId }
            if (info != null) {
                findViewById<EditText>(R.id.et_remarks).text =
                    android.text.Editable.Factory.getInstance().newEditable(info.remarks)
                findViewById<EditText>(R.id.et_name).text =
                    android.text.Editable.Factory.getInstance().newEditable(info.name)
                findViewById<EditText>(R.id.et_password).text =
                    android.text.Editable.Factory.getInstance().newEditable(info.password)
                // Same icon mapping as updateTypeSelection, taken from the stored type; copying it
                // into selectedType lets the user save without tapping a type again.
                findViewById<ImageView>(R.id.iv_type_gs).isSelected = info.type == 0
                findViewById<ImageView>(R.id.iv_type_jt).isSelected = info.type == 1
                findViewById<ImageView>(R.id.iv_type_sc).isSelected = info.type == 2
                findViewById<ImageView>(R.id.iv_type_qt).isSelected = info.type == 3
                selectedType = info.type
            }
        }
    }

    private fun updateTypeSelection() {
        findViewById<ImageView>(R.id.iv_type_gs).isSelected = selectedType == 0
        findViewById<ImageView>(R.id.iv_type_jt).isSelected = selectedType == 1
        findViewById<ImageView>(R.id.iv_type_sc).isSelected = selectedType == 2
        findViewById<ImageView>(R.id.iv_type_qt).isSelected = selectedType == 3
    }

    /**
     * Checks remarks, name, password and type in that order; the first failure shows a toast and
     * returns before storage is touched.
     */
    private fun save() {
        val remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        if (remarks.isEmpty()) {
            ToastUtil.show("请输入备注")
            return
        }
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        if (name.isEmpty()) {
            ToastUtil.show("请输入wifi名称")
            return
        }
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (password.isEmpty()) {
            ToastUtil.show("请输入wifi密码")
            return
        }
        if (selectedType == -1) {
            ToastUtil.show("请选择wifi地点")
            return
        }
        val infoPassword = PasswordInfo().apply {
            this.remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
            this.name = findViewById<EditText>(R.id.et_name).text.toString()
            this.password = findViewById<EditText>(R.id.et_password).text.toString()
            this.type = selectedType
        }
        val jsonStr = SpUtil.getString("password_list")
        if (!jsonStr.isNullOrEmpty()) {
            // The cast lets the parsed list be changed in place and written back whole.
            val passwordList: MutableList<PasswordInfo> =
                Gson().fromJson<List<PasswordInfo>>(jsonStr, object : TypeToken<List<PasswordInfo>>() {}.type) as MutableList<PasswordInfo>
            val existing = passwordList.find { it.id == passwordId }
            // Editing changes the found object inside the list, so re-serializing the same list
            // keeps every other entry and its position.
            if (existing != null) {
                existing.remarks = infoPassword.remarks
                existing.name = infoPassword.name
                existing.password = infoPassword.password
                existing.type = infoPassword.type
                SpUtil.putString("password_list", Gson().toJson(passwordList))
                ToastUtil.show("保存成功")
                finish()
            } else {
                // The cap applies only to new entries; with 30 stored, editing still works because
                // the update branch comes first.
                if (passwordList.size >= 30) {
                    ToastUtil.show("最多添加30个")
                    return
                }
                // New entries get the highest existing id plus one
                var maxId = 0
                for (item in passwordList) {
                    if (item.id!! > maxId) {
                        maxId = item.id!!
                    }
                }
                // Example: stored ids 1, 4 and 2 give maxId 4, so the new entry gets id 5; gaps in
                // the ids are never filled.
                infoPassword.id = maxId + 1
                passwordList.add(infoPassword)
                SpUtil.putString("password_list", Gson().toJson(passwordList))
                ToastUtil.show("保存成功")
                finish()
            }
        } else {
            // With nothing stored yet, the first entry gets id 1 and a one-item list is written.
            infoPassword.id = 1
            val newList = mutableListOf(infoPassword)
            SpUtil.putString("password_list", Gson().toJson(newList))
            ToastUtil.show("保存成功")
            finish()
        }
    }
}
