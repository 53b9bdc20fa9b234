/*
 * Lists the cities from CityRepository.loadCities() with a header row and returns the tapped one
 * to the caller. The tapped row is matched by code against CityRepository.cityOptions(), and the
 * match is sent back as the "CityBean" extra before the activity finishes.
 */
package com.lf.wf.optimization.ui.tax

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import appkit.base.common.core.data.city.CityOption
import appkit.base.common.core.data.city.CityRepository
import appkit.base.common.core.data.city.CityInfo
import appkit.base.common.core.data.city.CityListAdapter

class DSSelectCityActivity : DSBaseActivity() {
    /**
     * This field holds the list shown by the adapter, so the click handler can map a row back to
     * its city; it stays null until initView runs.
     */
    var cityList: List<CityInfo>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_city_ds
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).setText("所在地")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view ->
            onBackClick(view)
        }
        val view = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        // The header is added before the adapter, so every city row sits one position below its
        // index in cityList.
        findViewById<DSContactListView>(R.id.listview).addHeaderView(view)
        cityList = CityRepository.loadCities()
        val adapter = CityListAdapter(this, R.layout.item_content_list, cityList)
        findViewById<DSContactListView>(R.id.listview).setFastScrollEnabled(true)
        findViewById<DSContactListView>(R.id.listview).setAdapter(adapter)
        findViewById<DSContactListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            onCityItemClick(parent, view, position, id)
        }
    }

    /**
     * The header offset is undone here: position 1 maps to cityList[0], and position 5 maps to
     * cityList[4].
     */
    private fun onCityItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var cityBean: CityOption?
        // Position 0 is the header view.
        if (position == 0 || cityList == null) {
            return
        }

        // Send the selected place back to the caller.
        val intent: Intent = Intent()
        // The search takes the first option whose code equals the tapped city's code; if no option
        // matches, cityBean stays null and a null extra is sent.
        val iterator = CityRepository.cityOptions().iterator()
        while (true) {
            if (!iterator.hasNext()) {
                cityBean = null
                break
            }
            cityBean = iterator.next()
            if (cityBean.code == cityList!![position - 1].code) {
                break
            }
        }
        intent.putExtra("CityBean", cityBean)
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent)
        finish()
    }

    private fun onBackClick(v: View) {
        finish()
    }
}
