/*
 * Binds one row per network. The row shows the ssid as its title and either a connected style or
 * an icon chosen by signal strength. A tap on the whole row calls the fragment's connectWifi with
 * that item. A tap on conn_btn goes only to the adapter's child-click listener, so the host
 * decides what connect or disconnect does.
 */
package com.lf.wf.optimization.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.main.NewWiFiFragmentDS
import com.lf.wf.optimization.wificore.DSWfInfo

@Suppress("DEPRECATION")
class DSWifiAdapter(
    val activity: Activity,
    val wfFragment: NewWiFiFragmentDS,
) : BaseQuickAdapter<DSWfInfo, BaseViewHolder>(R.layout.item_wf_ds) {
    init {
        addChildClickViewIds(R.id.conn_btn)
    }

    public override fun convert(holder: BaseViewHolder, item: DSWfInfo) {
        holder.setText(R.id.wifi_title, item.ssid)
        // The listener is set again on every bind, so a recycled row always passes the item it now
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener { onItemClick(item, it) }
        // A connected row always gets the connected icon and the red button, whatever its
        // signalLevel.
        if (item.connected) {
            holder.setTextColor(R.id.wifi_title, context.getColor(com.vivo.mobad.R.color.colorAccent))
            Glide.with(context).load(R.mipmap.wifi_connected).into(holder.getView<ImageView>(R.id.wifi_icon))
            holder.setText(R.id.conn_btn, "断开")
            holder.setBackgroundResource(R.id.conn_btn, R.drawable.bg_conn_red_btn)
        } else {
            holder.setText(R.id.conn_btn, "连接")
            holder.setBackgroundResource(R.id.conn_btn, R.drawable.bg_conn_btn)
            holder.setTextColor(R.id.wifi_title, context.getColor(R.color.textcolor_333))
            // A signalLevel outside 1 to 4 loads no image, so the row may keep an icon left from a
            // recycled holder.
            when (item.signalLevel) {
                1 -> {
                    Glide.with(context).load(R.mipmap.wifi_level_1).into(holder.getView<ImageView>(R.id.wifi_icon))
                }
                2 -> {
                    Glide.with(context).load(R.mipmap.wifi_level_2).into(holder.getView<ImageView>(R.id.wifi_icon))
                }
                3 -> {
                    Glide.with(context).load(R.mipmap.wifi_level_3).into(holder.getView<ImageView>(R.id.wifi_icon))
                }
                4 -> {
                    Glide.with(context).load(R.mipmap.wifi_level_4).into(holder.getView<ImageView>(R.id.wifi_icon))
                }
            }
        }

    }

    private companion object {
        /**
         * Declared as an extension inside the private companion, so it can read this adapter's
         * wfFragment and is hidden from other classes.
         */
        private fun DSWifiAdapter.onItemClick(item: DSWfInfo, view: View) {
            wfFragment.connectWifi(item)
        }
    }

}
