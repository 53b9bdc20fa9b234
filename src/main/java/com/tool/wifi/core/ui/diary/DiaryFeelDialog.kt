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

/**
 * Bottom dialog listing twelve feelings in a four-column grid. Picking one reports it to listener
 * and closes the dialog.
 */
class DiaryFeelDialog(private val activity: Activity) :
    BaseBottomDialog(activity) {

    var listener: Action? = null
    /**
     * The list order is the order the feelings are passed to the adapter, and selection positions
     * index into it.
     */
    private val feelList = arrayListOf(
        DiaryFeel(2131492930, "开心"),
        DiaryFeel(2131492934, "调皮"),
        DiaryFeel(2131492935, "得意"),
        DiaryFeel(2131492936, "幸福"),
        DiaryFeel(2131492937, "恐惧"),
        DiaryFeel(2131492938, "伤心"),
        DiaryFeel(2131492939, "焦虑"),
        DiaryFeel(2131492940, "生气"),
        DiaryFeel(2131492941, "思考"),
        DiaryFeel(2131492931, "失望"),
        DiaryFeel(2131492932, "恶心"),
        DiaryFeel(2131492933, "平静")
    )

    private var feelAdapter: DiaryFeelDSAdapter? = null

    override fun getLayoutId(): Int {
        return 2131427509
    }

    override fun initView() {
        activity.showNativeAd(findViewById<FrameLayout>(R.id.fl_a_container), 1)
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"

        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { dismiss() }

        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)

        feelAdapter = DiaryFeelDSAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = feelAdapter
        feelAdapter?.setList(feelList)

        // The position indexes feelList directly, so the adapter's items must keep the same order
        // as feelList. With no listener set, a tap only closes the dialog.
        feelAdapter?.setOnItemClickListener { _, _, position ->
            listener?.onSelected(feelList[position])
            // Dismissal comes after the callback, so the listener sees the choice before the
            // dialog closes.
            dismiss()
        }
    }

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
