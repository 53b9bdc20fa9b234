/*
 * The feel chosen in the dialog is held in a field until save. save prepends a new entry to the
 * adapter, then writes the adapter's whole list back as JSON, so the stored list and the shown
 * list stay the same. initData reads that JSON back through Gson. After a save, the text box and
 * the chosen feel are reset.
 */
package com.lf.wf.optimization.ui.diary

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.base.util.ToastUtil
import app.core.lib.common.util.SpUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ui.base.DSBaseFragment
import com.tool.wifi.core.ui.diary.DiaryFeel
import com.tool.wifi.core.ui.diary.DiaryFeelDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Diary tab: an entry is the written text with a feeling picked in DiaryFeelDialog. Entries are kept
 * in SpUtil under "diary_list" as JSON, newest first.
 */
class DiaryFragmentDS : DSBaseFragment() {

    /**
     * Gson maps these fields by name to the stored JSON, so renaming one changes what older stored
     * entries load into.
     */
    data class DiaryEntry(val feel: DiaryFeel, val content: String, val date: String)

    /**
     * Null until a feel is picked, and null again after each save; save refuses to run while it is
     * null.
     */
    private var feel: DiaryFeel? = null

    private val diaryAdapter = object : BaseQuickAdapter<DiaryEntry, BaseViewHolder>(R.layout.item_diary_ds) {
        override fun convert(holder: BaseViewHolder, item: DiaryEntry) {
            holder.setImageResource(R.id.iv_feel, item.feel.icon)
                .setText(R.id.tv_diary_date, item.feel.name + "  " + item.date)
                .setText(R.id.tv_diary_content, item.content)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_diary_ds
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, requireView().findViewById<View>(R.id.tv_diary_title))
        requireView().findViewById<RecyclerView>(R.id.rv_diary).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = diaryAdapter
        }
        requireView().findViewById<TextView>(R.id.tv_diary_feel).click {
            DiaryFeelDialog(requireActivity()).apply {
                setOnFeelSelectListener(object : DiaryFeelDialog.Action {
                    override fun onSelected(feel: DiaryFeel) = pick(feel)
                })
            }.show()
        }
        requireView().findViewById<TextView>(R.id.tv_diary_save).click { save() }
    }

    override fun initData() {
        val json = SpUtil.getString(KEY)
        diaryAdapter.setList(
            if (json.isEmpty()) null
            else Gson().fromJson<List<DiaryEntry>>(json, object : TypeToken<List<DiaryEntry>>() {}.type)
        )
    }

    private fun save() {
        val editText = requireView().findViewById<EditText>(R.id.et_diary)
        val picked = feel
        if (picked == null) {
            ToastUtil.show("请选择心情")
            return
        }
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        // Inserted at index 0 to keep the newest entry first. The text may be empty; only the feel
        // is required.
        diaryAdapter.addData(0, DiaryEntry(picked, editText.text.toString(), date))
        // Serialized from the adapter after the insert, so the saved JSON includes the new entry.
        SpUtil.putString(KEY, Gson().toJson(diaryAdapter.data))
        editText.setText("")
        pick(null)
    }

    private fun pick(picked: DiaryFeel?) {
        feel = picked
        // Null restores the placeholder label.
        requireView().findViewById<TextView>(R.id.tv_diary_feel).text = picked?.name ?: "选择心情"
    }

    companion object {
        private const val KEY = "diary_list"
    }
}
