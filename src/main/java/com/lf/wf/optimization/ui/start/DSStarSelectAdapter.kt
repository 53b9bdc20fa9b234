package com.lf.wf.optimization.ui.start

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.optimization.R
import appkit.base.common.core.data.star.StarSign
import app.core.lib.common.util.SpUtil

/**
 * The selected state is read from SpUtil on every bind, not kept in the adapter.
 */
class DSStarSelectAdapter : BaseQuickAdapter<StarSign, BaseViewHolder>(R.layout.item_star_select_ds) {
    override fun convert(holder: BaseViewHolder, item: StarSign) {
        // icon, name and time must be non-null, or binding throws a NullPointerException.
        holder.setImageResource(R.id.iv_star_icon, item.icon()!!)
        holder.setText(R.id.tv_star_name, item.name()!!)
        holder.setText(R.id.tv_star_birthday, item.time()!!)
        // The check mark shows on the item whose 1-based position equals the stored "star_position".
        holder.setVisible(R.id.iv_choose, holder.adapterPosition == SpUtil.getInt("star_position") - 1)
    }
}
