/*
 * Shows the result screen for one of six tools, chosen by the from_statu extra, with a list of
 * tool entries below it whose order is kept in SpUtil under finishitemIds. initView first fills
 * the header texts for the chosen tool from DeviceState or SpUtil values. It then sets up the
 * RecyclerView with an empty DSFinishAdapter, wires the row buttons to open tools 1–4, and last
 * builds the list and writes its order back. The order saved on one visit is read by the next, so
 * the tool just finished moves to the end each time. Views are looked up through findCachedView,
 * which keeps found views in viewCache.
 */
package com.lf.wf.optimization.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.common.utils.DeviceState
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.adapter.DSFinishAdapter
import com.lf.wf.optimization.bean.DSFinishBean
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.ui.tool.PhoneCoolingActivityDS
import com.lf.wf.optimization.util.DSSpanUtils
import lib.common.common.internal.Action
import java.util.ArrayList
import java.util.Random

class DSFinishActivity : DSBaseActivity() {
    /**
     * Created in initView before any rows exist; both the child-click listener and setNewData go
     * through it.
     */
    private var adapter: DSFinishAdapter? = null
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {

            ImmersionBar.setTitleBar(
               this,
               findCachedView(R.id.rl_com_title) as RelativeLayout
            )
         // Defaults to 1 when the extra is missing; a value outside 1–6 matches no branch and
         // leaves the header texts as the layout sets them.
         val fromstatu= intent.getIntExtra("from_statu",1)
            when(fromstatu){

                1 ->{
                    (findCachedView(R.id.tv_common_title) as TextView).text="深度清理"
                    (findCachedView(R.id.tv_finish_context) as TextView).text="清理完成"
                    // The figure is DeviceState.junkSize, followed by the GB text, with the
                    // #FFDD56 colour set in the same span chain.
                    DSSpanUtils.with(findCachedView(R.id.tv_style_ok) as TextView).append("共清理了").append(DeviceState.getInstance().junkSize().toString()).setForegroundColor(Color.parseColor("#FFDD56")).append("GB垃圾").create()
                }
                2 ->{
                    (findCachedView(R.id.tv_common_title) as TextView).text="手机降温"
                    (findCachedView(R.id.tv_finish_context) as TextView).text="降温完成"
                    DSSpanUtils.with(findCachedView(R.id.tv_style_ok) as TextView).append("当前电池温度").append(DeviceState.getInstance().temperature.toString()+"°C").setForegroundColor(Color.parseColor("#FFDD56")).create()
                }
                3 ->{
                    (findCachedView(R.id.tv_common_title) as TextView).text="一键加速"
                    (findCachedView(R.id.tv_finish_context) as TextView).text="加速完成"
                    // Unlike the other cases, the figure is read from SpUtil key net_speed, so it
                    // shows whatever was last stored there; for example, 35 is shown as +35%.
                    DSSpanUtils.with(findCachedView(R.id.tv_style_ok) as TextView).append("优化后速度").append("+"+SpUtil.getInt("net_speed")+"%").setForegroundColor(Color.parseColor("#FFDD56")).create()

                }
                4 ->{
                    (findCachedView(R.id.tv_common_title) as TextView).text="一键省电"
                    (findCachedView(R.id.tv_finish_context) as TextView).text="优化完成"

                    DSSpanUtils.with(findCachedView(R.id.tv_style_ok) as TextView).append("续航时间已延长").append(DeviceState.getInstance().extendedMinutes().toString()).setForegroundColor(Color.parseColor("#FFDD56")).append("分钟").create()

                }

                // No figure is shown here: the result line is a fixed sentence.
                5 ->{
                    (findCachedView(R.id.tv_common_title) as TextView).text="网络安全"
                    (findCachedView(R.id.tv_finish_context) as TextView).text="检测完成"
                    (findCachedView(R.id.tv_style_ok) as TextView).text="该网络未发生安全隐患"
                }

                // Here the large line holds the raw bandwidth reading with MB/S, and the result
                // line gives its tier from getBandwidth; for example, a reading of 15 is described
                // as 100MB of bandwidth.
                6 ->{
                    (findCachedView(R.id.tv_finish_context) as TextView).setTextColor(resources.getColor(R.color.color_0348FF))
                    (findCachedView(R.id.tv_common_title) as TextView).text="网络测速"
                    (findCachedView(R.id.tv_finish_context) as TextView).text=DeviceState.getInstance().bandwidth().toString()+"MB/S"
                    (findCachedView(R.id.tv_style_ok) as TextView).text="相当于"+getBandwidth()+"MB带宽"

                }
            }

        val lin = LinearLayoutManager(this)
        lin.orientation = RecyclerView.VERTICAL
        (findCachedView(R.id.recycle_view) as RecyclerView).layoutManager = lin

        adapter = DSFinishAdapter(ArrayList())
        (findCachedView(R.id.recycle_view) as RecyclerView).adapter = adapter

        // Only taps on the tv_btn child react. The row's item id picks the tool to open, and
        // finish() closes this result screen so it is not left under the new tool. Ids outside 1–4
        // do nothing. The lambda's adapter parameter shadows the field.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val homeBean = adapter.data[position] as DSFinishBean
            if (view.id == R.id.tv_btn) {
                when (homeBean.getItemId()) {
                    1 -> {
                        Action.startActivity(
                            this@DSFinishActivity, DeepCleanActivityDS::class.java)
                        finish()

                    }
                    2 -> {
                        Action.startActivity(
                            this@DSFinishActivity, PhoneCoolingActivityDS::class.java)
                        finish()

                    }
                    3 -> {
                        Action.startActivity(
                            this@DSFinishActivity, NowSpeedActivityDS::class.java)
                        finish()

                    }
                    4 -> {
                        Action.startActivity(
                            this@DSFinishActivity, PowerSaveActivityDS::class.java)
                        finish()

                    }
                }
            }
        }
        (findCachedView(R.id.iv_com_back) as ImageView).setOnClickListener {
            finish()
        }
        val showList = ArrayList<DSFinishBean>()
        // A missing or empty value gives an empty list, which the branch below handles like any
        // list shorter than four, by falling back to the default order.
        var itemIdss = SpUtil.getString("finishitemIds", "").takeIf {
            !it.isNullOrEmpty()
        }?.split(",")?.toMutableList() ?: mutableListOf()
        // The stored order (the default one until four ids are stored) is used, with the current
        // item moved to the end.
        if(itemIdss.size<5){
            // A partly filled value such as 1,2 is dropped in favour of the default rather than
            // extended.
            val itemIds = if (itemIdss.size == 4) itemIdss else mutableListOf("1","2","3","4")
            // Only ids 1–4 have list entries. For 5 or 6 the order stays as it is. For example,
            // fromstatu 2 on 1,2,3,4 gives 1,3,4,2.
            if(itemIds.contains(fromstatu.toString())){
                itemIds.remove(fromstatu.toString())
                itemIds.add(fromstatu.toString())
            }
            itemIdss = itemIds
            itemIdss.forEach {
                val  modl=DSFinishBean(2)
                // Every id goes through toInt, so the stored string must hold only whole numbers
                // separated by commas.
                modl.setItemId(it.toInt())
                showList.add(modl)
            }
            adapter?.setNewData(showList)


        }else {
            // Five or more stored ids are shown and saved as they are, without moving the current
            // item to the end.
            itemIdss.forEach {
                val  modl=DSFinishBean(2)
                modl.setItemId(it.toInt())
                showList.add(modl)
            }
            adapter?.setNewData(showList)

        }
        var showString=""
        // Joins the ids back with commas; for example, [1, 3, 4, 2] becomes 1,3,4,2, which the
        // next visit reads at the top of the list step.
        for (i in 0 until itemIdss.size){
            showString +=    if(showString.isNotEmpty()) ","+itemIdss[i]else itemIdss[i]
        }
        SpUtil.putString("finishitemIds", showString)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deepclean
    }
    private val random = Random()
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Found views are stored in viewCache. A failed lookup returns null without being cached, so a
     * later call tries findViewById again.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) return null
            viewCache[id] = view
        }
        return view
    }
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key closes the screen directly and reports the event as handled, so the base
        // dispatch never sees it.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else super.dispatchKeyEvent(event)
    }
    /**
     * Each range includes its lower end, and readings of 100 or more map to 1000. So 0 is returned
     * only for readings not above 0. For example, 15 maps to 100.
     */
    fun getBandwidth(): Int {
        val bandin=DeviceState.getInstance().bandwidth()
        var  bandin2=0
        if(bandin>0&&bandin<10){
            //  50M
            bandin2=50
        }else if(bandin>=10&&bandin<20){
            //  100M
            bandin2=100
        }else if(bandin>=20&&bandin<50){
            //  200M
            bandin2=200
        }else if(bandin>=50&&bandin<100){
            //  500M
            bandin2=500
        }else if(bandin>=100){
            //  1000M
            bandin2=1000
        }
        return   bandin2
    }
}
