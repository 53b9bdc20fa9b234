/*
 * A bottom dialog offers twelve moods in a four-column grid, and tapping one passes that DiaryFeel
 * to the registered Action and closes the dialog. getLayoutId supplies the layout whose views
 * initView looks up. initView loads a native ad into its container, retitles the header, wires the
 * close button and binds the mood list to the adapter.
 */
package com.tool.wifi.core.ui.diary

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.diary.DiaryFeelDSAdapter

import com.lf.wf.optimization.ext.showNativeAd
import com.tool.wifi.core.dialog.BaseBottomDialog

class DiaryFeelDialog(private val activity: Activity) :
    BaseBottomDialog(activity) {

    /**
     * Can be set directly or through setOnFeelSelectListener. When it is null, a tap only
     * dismisses the dialog.
     */
    var listener: Action? = null
    /**
     * List order is grid order. The click position indexes this list, so it must stay the same
     * list the adapter shows.
     */
    private val feelList = arrayListOf(
        DiaryFeel(R.mipmap.icon_feel_1, "开心"),
        DiaryFeel(R.mipmap.icon_feel_2, "调皮"),
        DiaryFeel(R.mipmap.icon_feel_3, "得意"),
        DiaryFeel(R.mipmap.icon_feel_4, "幸福"),
        DiaryFeel(R.mipmap.icon_feel_5, "恐惧"),
        DiaryFeel(R.mipmap.icon_feel_6, "伤心"),
        DiaryFeel(R.mipmap.icon_feel_7, "焦虑"),
        DiaryFeel(R.mipmap.icon_feel_8, "生气"),
        DiaryFeel(R.mipmap.icon_feel_9, "思考"),
        DiaryFeel(R.mipmap.icon_feel_10, "失望"),
        DiaryFeel(R.mipmap.icon_feel_11, "恶心"),
        DiaryFeel(R.mipmap.icon_feel_12, "平静")
    )

    private var feelAdapter: DiaryFeelDSAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_diary_feel
    }

    override fun initView() {
        activity.showNativeAd(findViewById<FrameLayout>(R.id.fl_a_container), 1)
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"

        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { dismiss() }

        // Four columns over twelve entries give three rows.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)

        feelAdapter = DiaryFeelDSAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = feelAdapter
        // The adapter receives this same list, which keeps its positions in line with feelList for
        // the click handler.
        feelAdapter?.setList(feelList)

        // For example, tapping the fifth cell gives position 4, which selects the entry with
        // icon_feel_5.
        feelAdapter?.setOnItemClickListener { _, _, position ->
            listener?.onSelected(feelList[position])
            dismiss()
        }
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setOnFeelSelectListener(lisenter: Action) {
        listener = lisenter
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getHeightRatio(): Float {
        return 0.8f
    }

    interface Action {
        fun onSelected(feel: DiaryFeel)
    }
}
