/*
 * Binds each DiaryFeel to a list row, setting the row's image to the feel's icon and its text to
 * the feel's name.
 */
package com.lf.wf.optimization.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.optimization.R
import com.tool.wifi.core.ui.diary.DiaryFeel

class DiaryFeelDSAdapter : BaseQuickAdapter<DiaryFeel, BaseViewHolder>(R.layout.item_diary_feel) {
    override fun convert(holder: BaseViewHolder, item: DiaryFeel) {
        holder.setImageResource(R.id.iv_feel, item.icon)
            .setText(R.id.tv_feel, item.name)
    }
}
