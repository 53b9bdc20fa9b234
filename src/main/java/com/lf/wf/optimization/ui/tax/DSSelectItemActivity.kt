/*
 * items holds the deductions, and each CheckBox writes its state straight into its item, so
 * confirm only has to read items. initData fills items from the incoming list or from six
 * defaults, then builds one box per item. Confirm returns RESULT_OK with count, sum and the full
 * list, so reopening with that list restores the checks.
 */
package com.lf.wf.optimization.ui.tax

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ui.base.DSBaseActivity

/**
 * Picks the special additional deductions. Opens with the previous "itemList" and returns the
 * chosen items' "count" and monthly "sum" with the whole "itemList".
 */
class DSSelectItemActivity : DSBaseActivity() {
    private var items = ArrayList<DSSpecialItem>()

    override fun getLayoutId(): Int = R.layout.activity_select_item_ds

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "专项附加扣除"
        findViewById<View>(R.id.iv_back).click { finish() }
        findViewById<View>(R.id.tv_explain).click {
            startActivity(Intent(this, DSItemExplainActivity::class.java))
        }
        findViewById<View>(R.id.bt_confirm).click {
            val chosen = items.filter { it.checked }
            // For example, checking the 2000 and 1500 items returns count 2 and sum 3500. Leaving
            // by the back button sets no result.
            setResult(RESULT_OK, Intent().putExtra("count", chosen.size)
                .putExtra("sum", chosen.sumOf { it.amount })
                .putParcelableArrayListExtra("itemList", items))
            finish()
        }
    }

    override fun initData() {
        val previous = intent.getParcelableArrayListExtra<DSSpecialItem>("itemList")
        // A null or empty list falls back to the six defaults, all unchecked.
        if (previous.isNullOrEmpty()) {
            items.add(DSSpecialItem("子女教育", 2000))
            items.add(DSSpecialItem("继续教育", 400))
            items.add(DSSpecialItem("住房贷款利息", 1000))
            items.add(DSSpecialItem("住房租金", 1500))
            items.add(DSSpecialItem("赡养老人", 3000))
            items.add(DSSpecialItem("3岁以下婴幼儿照护", 2000))
        } else items = previous
        val box = findViewById<LinearLayout>(R.id.ll_items)
        for (item in items) {
            box.addView(CheckBox(this).apply {
                text = "${item.name}（${item.amount}元/月）"
                isChecked = item.checked
                // Captures this item, so toggling changes the very object that is later returned.
                setOnCheckedChangeListener { _, checked -> item.checked = checked }
            })
        }
    }
}
