/*
 * Binds one saved-network row per PasswordInfo. The item's type picks the type icon, and remarks,
 * name and password fill the three text views. The delete icon, edit icon and both value fields
 * are registered as child views, so the hosting screen receives their taps through the child-click
 * listener.
 */
package com.lf.wf.optimization.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.PasswordInfo

@Suppress("DEPRECATION")
class DSPasswordAdapter(
   val activity: Activity
) : BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_password_ds) {
    init {
        addChildClickViewIds(R.id.iv_icon_delete, R.id.iv_icon_edit, R.id.tv_ssid_value, R.id.tv_pwd_value)
    }

    public override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        // A type outside 0 to 3 sets no image, so a recycled row keeps the icon of the item it
        // showed before.
        when (item.type) {
            0 -> {
                holder.setImageResource(R.id.type, R.mipmap.ipc_127321)
            }

            1 -> {
                holder.setImageResource(R.id.type, R.mipmap.ipc_127322)
            }

            2 -> {
                holder.setImageResource(R.id.type, R.mipmap.ipc_127323)
            }

            3 -> {
                holder.setImageResource(R.id.type, R.mipmap.blank_state)
            }
        }
        holder.setText(R.id.port_name, item.remarks)
        holder.setText(R.id.name, item.name)
        holder.setText(R.id.password, item.password)
    }
}
