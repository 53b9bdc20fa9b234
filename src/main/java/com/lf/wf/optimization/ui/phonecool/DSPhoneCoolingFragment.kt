/*
 * Shows the device temperature on a circular gauge and in text, and paints the screen in either a
 * "done" or a "hot" palette. The button plays a full-screen video and then opens
 * DSPhoneCoolingActivity for a result. A matching result runs updateCoolingStatus again.
 * Temperature flows from the view model's batteryInfo LiveData through onBatteryInfoChanged into
 * the shared DeviceState singleton, which updateTemperatureViews reads.
 */
package com.lf.wf.optimization.ui.phonecool

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.androidx.utilcode.CoreMmkvUtils
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseFragment
import app.core.common.common.entity.core.BatteryInfo
import app.core.common.common.utils.DeviceState
import com.lf.wf.optimization.ext.click
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import java.util.Date

class DSPhoneCoolingFragment : DSBaseFragment() {

    /**
     * Null until initView assigns it, and updateCoolingStatus skips observing while it is null.
     */
    private var batteryViewModel: DSBatteryViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_cooling
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 300, the one used to launch the cooling activity, paired with result
        // code 301 repaints the palette.
        if (requestCode == 300 && resultCode == 301) {
            updateCoolingStatus()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-reads DeviceState so the text and gauge match its current temperature when the
        // fragment is shown again.
        if (!hidden) {
            updateTemperatureViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // The "isFirst2" flag is set true in initView. Clearing it here means each true setting
        // yields one ad showing.
        if (CoreMmkvUtils.getBoolean("isFirst2")) {
            CoreMmkvUtils.set("isFirst2", false)
            requireActivity().showNativeAd(requireView().findViewById<FrameLayout>(R.id.fl_n_a))
        }
    }

    /**
     * The number and the tip use the temperature truncated to a whole value, so 38.7 shows as 38.
     */
    fun updateTemperatureViews() {
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            DeviceState.getInstance().temperature.toInt().toString()
        // The gauge gets double the temperature as a float, so 38.7 gives 77.4.
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            DeviceState.getInstance().temperature.toFloat() * 2,
            true
        )
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text = "当前手机温度" +
                DeviceState.getInstance().temperature.toInt() + "°，降温可缓解手机发热"
    }

    override fun initView() {
        CoreMmkvUtils.set("isFirst2", true)
        ImmersionBar.setTitleBar(this, requireView().findViewById<RelativeLayout>(R.id.rl_cool_top))

        batteryViewModel = ViewModelProviders.of(this).get(DSBatteryViewModel::class.java);
        requireView().findViewById<TextView>(R.id.tv_to_cooling).click {
                // The launch runs only inside the callback given to showFullVideo, and uses
                // request code 300 so onActivityResult recognizes the return.
                requireActivity().showFullVideo {
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            DSPhoneCoolingActivity::class.java
                        ), 300
                    )
                }
        }
        // This runs after the view model is assigned, so the first palette pass also registers the
        // battery observer.
        updateCoolingStatus()
    }

    fun updateCoolingStatus() {
        // Cooling counts as active for 30 minutes after it was started
        val isEnd: Boolean = Date().time - SpUtil.getLong("start_cooling_time") < 30 * 60 * 1000
        // True selects the done palette. Both branches set the same six properties: ring color,
        // progress color, two text colors, the button background and the label icon.
        if (isEnd) {
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setBackgroundCircleColor(resources.getColor(R.color.cool_done_ring))
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setProgressColor(resources.getColor(R.color.cool_done))
            requireView().findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.cool_done))
            requireView().findViewById<TextView>(R.id.tv_ssd).setTextColor(resources.getColor(R.color.cool_done))
            requireView().findViewById<TextView>(R.id.tv_to_cooling)
                .setBackgroundResource(R.drawable.bg_cool_btn_done)
            requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.ds_cool_label_done)

        } else {
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setBackgroundCircleColor(resources.getColor(R.color.cool_hot_ring))
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setProgressColor(resources.getColor(R.color.cool_hot))
            requireView().findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.cool_hot))
            requireView().findViewById<TextView>(R.id.tv_ssd).setTextColor(resources.getColor(R.color.cool_hot))
            requireView().findViewById<TextView>(R.id.tv_to_cooling)
                .setBackgroundResource(R.drawable.bg_cool_btn_hot)
            requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.ds_cool_label_hot)
        }
        if (batteryViewModel != null) {
            // Each emitted BatteryInfo is routed to onBatteryInfoChanged together with this
            // fragment.
            batteryViewModel!!.batteryInfo.observe(this, Observer<BatteryInfo> { info: BatteryInfo ->
                    onBatteryInfoChanged(
                        this@DSPhoneCoolingFragment,
                        info
                    )
                })
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Takes the fragment explicitly and stores the parsed temperature in DeviceState before
         * redrawing, so updateTemperatureViews reads the new value.
         */
        fun onBatteryInfoChanged(mThis: DSPhoneCoolingFragment, info: BatteryInfo) {
            // A null or empty temperature string is ignored, which leaves DeviceState and the
            // views unchanged.
            if (!info.temperature.isNullOrEmpty()) {
                DeviceState.getInstance().temperature = info.temperature!!.toDouble()
                mThis.updateTemperatureViews()
            }
        }
    }
}
