/*
 * Binds each CpuItem to an item_phone_cpu row, showing its title. A progress view is shown while
 * the item is not done, and the finish icon once it is. Both branches set both views, so recycled
 * rows never keep a stale state.
 */
package com.lf.wf.optimization.ui.phonecool

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.optimization.R
import app.core.common.common.entity.core.CpuItem

class DSPhohoCpuAdapter(mcontext: Context) :
    BaseQuickAdapter<CpuItem, BaseViewHolder>(R.layout.item_phone_cpu) {
    override fun convert(holder: BaseViewHolder, item: CpuItem) {
        holder.setText(R.id.tv_name,item.title)
        if (!item.isDone) {
            holder.setVisible(R.id.progress, true)
            holder.setGone(R.id.iv_finsh, true)

        } else {
            holder.setGone(R.id.progress, true)
            holder.setVisible(R.id.iv_finsh, true)
        }
    }
}
