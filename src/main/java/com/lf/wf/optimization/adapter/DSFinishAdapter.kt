/*
 * Binds the rows of a result list that has two view types. Type 1 rows keep their inflated layout
 * and get no data here. Type 2 rows become suggestion cards, and the item's itemId picks the
 * sentence, icon, label color and button tint. Each card builds a styled sentence in tv_txt, and
 * its number comes from a new Random on every bind rather than from any measurement, so the figure
 * changes each time the row is rebound or scrolled back into view. tv_btn is registered for child
 * clicks, so the hosting screen handles the card button through the adapter's child-click
 * listener.
 */
package com.lf.wf.optimization.adapter

import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.toColorInt

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.DSFinishBean
import com.lf.wf.optimization.util.DSSpanUtils

import java.util.Random

import common.view.compat.ViewBackgroundCompat

@Suppress("DEPRECATION")
class DSFinishAdapter(
    arrayList: MutableList<DSFinishBean>
) : BaseMultiItemQuickAdapter<DSFinishBean, BaseViewHolder>(arrayList) {
    /**
     * Runs in the constructor, so every item's itemType must be 1 or 2 to find a layout.
     * Registering tv_btn here is what makes child-click callbacks fire for the card button.
     */
    init {
        addItemType(1, R.layout.item_finish_ds_one)
        addItemType(2, R.layout.item_finish_ds_two)
        addChildClickViewIds(R.id.tv_btn)
    }

    /**
     * An itemId outside 1 to 4 sets nothing on a type 2 row, so a recycled holder keeps the text,
     * icon and tint of whatever card it showed before.
     */
    public override fun convert(holder: BaseViewHolder, item: DSFinishBean) {
        // Only the second view type shows a suggestion card, picked by the item id
        if (holder.itemViewType == 2) {
            when (item.itemId) {
                1 -> {
                    val man = Random()
                    // The red color and bold style apply only to the most recent append, the
                    // number. nextInt(500) + 500 ranges from 500 to 999, so a draw of 123 shows
                    // "623MB".
                    DSSpanUtils.with(holder.getView(R.id.tv_txt))
                        .append("发现还有")
                        .append((man.nextInt(500) + 500).toString() + "MB")
                        .setForegroundColor("#FD1E23".toColorInt())
                        .setBold()
                        .append("垃圾未清理")
                        .create()
                    holder.setImageResource(R.id.iv_icon, R.mipmap.icon_deep_clean)
                    holder.setText(R.id.tv_recycle_status, "深度清理")
                    holder.setTextColor(R.id.tv_recycle_status, "#179EFB".toColorInt())
                    val tv_btn = holder.getView<TextView>(R.id.tv_btn)
                    // A button without a background skips tinting, but its label is still set
                    // below.
                    tv_btn.background?.also {
                        // mutate() gives this button its own drawable state, so tinting it does
                        // not change other views whose backgrounds share the same resource.
                        val wrapped = it.mutate()
                        DrawableCompat.setTint(wrapped, "#179EFB".toColorInt())
                        ViewBackgroundCompat.setBackground(tv_btn, wrapped)
                    }
                    tv_btn.text = "立即清理"
                }

                2 -> {
                    val man = Random()
                    // nextInt(20) + 20 ranges from 20 to 39, so a draw of 7 shows "27°C" in red
                    // bold, followed by plain text.
                    DSSpanUtils.with(holder.getView(R.id.tv_txt))
                        .append("警告！手机温度")
                        .append((man.nextInt(20) + 20).toString() + "°C")
                        .setForegroundColor("#FD1E23".toColorInt())
                        .setBold()
                        .append("，请尽快降温")
                        .create()
                    holder.setImageResource(R.id.iv_icon, R.mipmap.icon_save_wendu)
                    holder.setText(R.id.tv_recycle_status, "手机降温")
                    holder.setTextColor(R.id.tv_recycle_status, "#1096FA".toColorInt())
                    val tv_btn = holder.getView<TextView>(R.id.tv_btn)
                    tv_btn.background?.also {
                        val wrapped = it.mutate()
                        DrawableCompat.setTint(wrapped, "#1096FA".toColorInt())
                        ViewBackgroundCompat.setBackground(tv_btn, wrapped)
                    }
                    tv_btn.text = "立即降温"
                }

                3 -> {
                    val man = Random()
                    // nextInt(7) + 20 ranges from 20 to 26. Nothing is appended after the styled
                    // percentage, so the sentence ends on the red bold number.
                    DSSpanUtils.with(holder.getView(R.id.tv_txt))
                        .append("发现您手机卡顿！点击立马提速")
                        .append((man.nextInt(7) + 20).toString() + "%")
                        .setForegroundColor("#FD1E23".toColorInt())
                        .setBold()
                        .create()
                    holder.setImageResource(R.id.iv_icon, R.mipmap.icon_speed_up)
                    holder.setText(R.id.tv_recycle_status, "一键加速")
                    holder.setTextColor(R.id.tv_recycle_status, "#947EFE".toColorInt())
                    val tv_btn = holder.getView<TextView>(R.id.tv_btn)
                    tv_btn.background?.also {
                        val wrapped = it.mutate()
                        DrawableCompat.setTint(wrapped, "#947EFE".toColorInt())
                        ViewBackgroundCompat.setBackground(tv_btn, wrapped)
                    }
                    tv_btn.text = "立即加速"
                }

                4 -> {
                    val man = Random()
                    // nextInt(5) + 2 ranges from 2 to 6. In this card the count is colored red but
                    // not made bold.
                    DSSpanUtils.with(holder.getView(R.id.tv_txt))
                        .append((man.nextInt(5) + 2).toString() + "个")
                        .setForegroundColor("#FD1E23".toColorInt())
                        .append("应用正在耗电")
                        .create()
                    holder.setImageResource(R.id.iv_icon, R.mipmap.icon_save_battery)
                    holder.setText(R.id.tv_recycle_status, "一键省电")
                    holder.setTextColor(R.id.tv_recycle_status, "#11D5E2".toColorInt())
                    val tv_btn = holder.getView<TextView>(R.id.tv_btn)
                    tv_btn.background?.also {
                        val wrapped = it.mutate()
                        DrawableCompat.setTint(wrapped, "#11D5E2".toColorInt())
                        ViewBackgroundCompat.setBackground(tv_btn, wrapped)
                    }
                    tv_btn.text = "立即处理"
                }
            }
        }
    }

}
