/*
 * Shows a horoscope screen for one stored star sign. The first showing sets up the tab bar and
 * reads the saved sign position from SpUtil. That position is mapped to the request id starIndex,
 * and the header is filled from StarRepository. Before the fortune is requested through
 * ApiBuilder, an app key is taken from SpUtil, or obtained through KeyInfro.getAcccount when it is
 * empty; a successful response is kept in astroBean and drawn into the today tab. The five
 * show*Tab methods all read astroBean and repaint the same rating bars, progress bar and text
 * rows, each marking its own radio button with indicatorDrawable.
 */
package com.lf.wf.optimization.ui.start

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.androidx.core.utils.CoreLogUtils
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.lf.wf.optimization.bean.AstroFortuneBean
import appkit.base.common.core.data.star.StarRepository
import com.lf.wf.optimization.net.ApiBuilder
import com.lf.wf.optimization.ui.base.DSBaseFragment
import com.lf.wf.optimization.utils.AppKeyCheck
import app.core.lib.common.util.SpUtil
import com.gyf.immersionbar.ImmersionBar
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import kotlinx.android.synthetic.main.fragment_ds_constellation.*
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import java.util.HashMap

/**
 * 星座
 */

class ConstellationFragmentDS : DSBaseFragment() {


    /**
     * Last response whose msg was "ok". It stays null until the first successful fetch. While it
     * is null every show*Tab sets ratings and progress to 0 and hides all five text rows, because
     * TextUtils.isEmpty treats null as empty.
     */
    private var astroBean: AstroFortuneBean? = null

    /**
     * Created once in loadOnce and shared by all five tab methods. Each tab method moves it under
     * the selected radio button and clears the compound drawables of the other four.
     */
    private var indicatorDrawable: Drawable? = null
    /**
     * Both initView and onHiddenChanged(false) call loadOnce. This flag makes the setup, the
     * listeners and the first fetch happen only once per fragment instance.
     */
    private var loaded: Boolean = false

    /**
     * Id sent as "astroid" in the fortune request, set from the stored position in
     * loadStarPosition. If the position is outside 1..12, the mapping keeps the current value,
     * which is 1 until a valid position has been seen.
     */
    private var starIndex: Int = 1

    /**
     * Read from SpUtil under "appkey". An empty key means an account key has to be fetched before
     * the fortune request.
     */
    private var appKey: String = ""

    override fun getLayoutId() = R.layout.fragment_ds_constellation

    /**
     * The ad is placed first and loadOnce follows, so the header and the fetch start when the view
     * is first created.
     */
    override fun initView() {
        requireActivity().showNativeAd(fl_a_container)
        loadOnce()

    }

    /**
     * All loading is driven from loadOnce and loadStarPosition, so nothing is needed here.
     */
    override fun initData() {}

    /**
     * Sets up the top bar, the indicator, the setting button and the tab listener, then loads
     * the stored star sign.
     */
    private fun loadOnce() {

        // Repeat calls return here, so listeners are never registered twice and no extra fetch is
        // started.
        if (loaded) return

        loaded = true

        ImmersionBar.setTitleBar(requireActivity(), rl_constellation_top)
        val drawable = resources.getDrawable(R.drawable.ic_tab_indicator, null)
        indicatorDrawable = drawable
        // setCompoundDrawables draws a drawable with the bounds it already has, so the bounds are
        // set once here to its minimum size before any tab uses it.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        // This starts the async fortune request before the tab listener below is attached. The
        // request only launches a coroutine, so the listener is in place well before showTodayTab
        // runs.
        loadStarPosition()

        tv_star_setting.click {
            requireActivity().showFullVideo(StarSelectLauncher(this))

        }

        // On every tab change the full-video ad call is made with NoopAction before the matching
        // tab is rendered; an id outside the five buttons renders nothing. When a fetch ends in
        // showTodayTab while another tab is checked, checking radio one fires this listener as
        // well, so the ad call and showTodayTab run once more.
        constellation_radio_group.onCheckedChange { _, checkedId ->
            requireActivity().showFullVideo(NoopAction)

            when (checkedId) {
                R.id.constellation_radio_one -> {
                    showTodayTab()
                }
                R.id.constellation_radio_two -> {
                    showTomorrowTab()
                }
                R.id.constellation_radio_three -> {
                    showWeekTab()
                }
                R.id.constellation_radio_four -> {
                    showMonthTab()
                }
                R.id.constellation_radio_five -> {
                    showYearTab()

                }
            }
        }
    }

    /**
     * Renders the today tab. Ratings, progress and the three label lines come from result.today,
     * and the five text rows come from result.week. Any missing number falls back to 0, and any
     * null or empty text hides its row.
     */
    @SuppressLint("SetTextI18n")
    private fun showTodayTab() {
        constellation_radio_one.isSelected = true
        constellation_radio_one.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.BOLD)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, indicatorDrawable)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)
        // The four ratings take the integer scores as they stand, converted to Float; a null
        // anywhere in the chain gives 0.
        star_sign_rating_1.rating = (astroBean?.result?.today?.summary ?:0 ).toFloat()
        star_sign_rating_2.rating = (astroBean?.result?.today?.love ?: 0).toFloat()
        star_sign_rating_3.rating = (astroBean?.result?.today?.money ?: 0).toFloat()
        star_sign_rating_4.rating = (astroBean?.result?.today?.career ?: 0).toFloat()
        // The progress bar takes the raw health score. The label scales the same score out of 5,
        // so health 4 gives 4.0 / 5.0 * 100 = 80.0 and the text "80.0%", and a missing score gives
        // "0.0%".
        star_sign_progress.progress = astroBean?.result?.today?.health ?: 0
        star_sign_progress_num.text =
            ((astroBean?.result?.today?.health ?: 0).toDouble() / 5.toDouble() * 100).toString() + "" + '%'
        // Each row follows the same rule: the whole row is GONE when its text is null or empty,
        // otherwise it becomes VISIBLE and shows the text. A row hidden by an earlier tab is shown
        // again here once text exists.
        if (TextUtils.isEmpty(astroBean?.result?.week?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroBean?.result?.week?.job.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroBean?.result?.week?.love.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroBean?.result?.week?.money.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroBean?.result?.week?.career.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroBean?.result?.week?.health.toString()
        }

        // Each line is a fixed label, two tab characters, then today's value for that item.
        ll_star_sign_5.text = "贵人星座" + '\t' + '\t' +astroBean?.result?.today?.star
        ll_star_sign_6.text = "幸运颜色" + '\t' + '\t' + astroBean?.result?.today?.color
        ll_star_sign_7.text = "幸运数字" + '\t' + '\t' + astroBean?.result?.today?.number
        star_sign_content.text = astroBean?.result?.today?.presummary.toString()

    }

    /**
     * Same layout as showTodayTab with radio two highlighted. Ratings, progress and the three
     * label lines come from result.tomorrow, while the five text rows still come from result.week.
     */
    @SuppressLint("SetTextI18n")
    private fun showTomorrowTab() {
        constellation_radio_two.isSelected = true
        constellation_radio_two.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.BOLD)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)

        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, indicatorDrawable)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)

        // Example: tomorrow.health 3 sets progress 3 and the label 3.0 / 5.0 * 100 = "60.0%".
        star_sign_rating_1.rating = (astroBean?.result?.tomorrow?.summary ?:0 ).toFloat()
        star_sign_rating_2.rating = (astroBean?.result?.tomorrow?.love ?:0).toFloat()
        star_sign_rating_3.rating = (astroBean?.result?.tomorrow?.money ?:0).toFloat()
        star_sign_rating_4.rating = (astroBean?.result?.tomorrow?.career ?:0).toFloat()
        star_sign_progress.progress = astroBean?.result?.tomorrow?.health ?: 0
        star_sign_progress_num.text =
            ((astroBean?.result?.tomorrow?.health ?:0).toDouble() / 5.toDouble() * 100).toString() + "" + '%'
        if (TextUtils.isEmpty(astroBean?.result?.week?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroBean?.result?.week?.job.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroBean?.result?.week?.love.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroBean?.result?.week?.money.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroBean?.result?.week?.career.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroBean?.result?.week?.health.toString()
        }
        // These four lines are rewritten from result.tomorrow, so switching back to today restores
        // today's values.
        ll_star_sign_5.text = "贵人星座" + '\t' + '\t' +astroBean?.result?.tomorrow?.star
        ll_star_sign_6.text = "幸运颜色" + '\t' + '\t' + astroBean?.result?.tomorrow?.color
        ll_star_sign_7.text = "幸运数字" + '\t' + '\t' + astroBean?.result?.tomorrow?.number
        star_sign_content.text = astroBean?.result?.tomorrow?.presummary.toString()

    }

    /**
     * Highlights radio three. Ratings and progress are taken from result.today and the five text
     * rows from result.week. The three label lines and star_sign_content are left unchanged, so
     * they keep whatever the previous tab wrote.
     */
    private fun showWeekTab() {
        constellation_radio_three.isSelected = true
        constellation_radio_three.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.BOLD)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, indicatorDrawable)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)
        star_sign_rating_1.rating = (astroBean?.result?.today?.summary ?: 0).toFloat()
        star_sign_rating_2.rating = (astroBean?.result?.today?.love ?: 0).toFloat()
        star_sign_rating_3.rating = (astroBean?.result?.today?.money ?: 0).toFloat()
        star_sign_rating_4.rating = (astroBean?.result?.today?.career ?: 0).toFloat()
        star_sign_progress.progress = astroBean?.result?.today?.health ?: 0
        star_sign_progress_num.text =
            ((astroBean?.result?.today?.health ?: 0).toDouble() / 5.toDouble() * 100).toString() + "" + '%'
        if (TextUtils.isEmpty(astroBean?.result?.week?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroBean?.result?.week?.job.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroBean?.result?.week?.love.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroBean?.result?.week?.money.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroBean?.result?.week?.career.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.week?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroBean?.result?.week?.health.toString()
        }

    }

    /**
     * Highlights radio four. Ratings and progress come from result.today and the five text rows
     * from result.month. As in showWeekTab, the label lines and star_sign_content keep their
     * previous text.
     */
    private fun showMonthTab() {
        constellation_radio_four.isSelected = true
        constellation_radio_four.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.BOLD)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, indicatorDrawable)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)
        star_sign_rating_1.rating = (astroBean?.result?.today?.summary ?:0 ).toFloat()
        star_sign_rating_2.rating = (astroBean?.result?.today?.love ?: 0).toFloat()
        star_sign_rating_3.rating = (astroBean?.result?.today?.money ?: 0).toFloat()
        star_sign_rating_4.rating = (astroBean?.result?.today?.career ?: 0).toFloat()
        star_sign_progress.progress = astroBean?.result?.today?.health ?: 0
        star_sign_progress_num.text =
            ((astroBean?.result?.today?.health ?: 0).toDouble() / 5.toDouble() * 100).toString() + "" + '%'
        // The row rules match the other tabs: null or empty month text hides the row, any other
        // text shows it.
        if (TextUtils.isEmpty(astroBean?.result?.month?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroBean?.result?.month?.job.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.month?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroBean?.result?.month?.love.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.month?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroBean?.result?.month?.money.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.month?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroBean?.result?.month?.career.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.month?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroBean?.result?.month?.health.toString()
        }
    }

    /**
     * Highlights radio five. Ratings and progress come from result.today and the five text rows
     * from result.year. The label lines and star_sign_content are left as the previous tab set
     * them.
     */
    private fun showYearTab() {
        constellation_radio_five.isSelected = true
        constellation_radio_five.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.BOLD)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, indicatorDrawable)
        star_sign_rating_1.rating = (astroBean?.result?.today?.summary ?: 0).toFloat()
        star_sign_rating_2.rating = (astroBean?.result?.today?.love ?: 0).toFloat()
        star_sign_rating_3.rating = (astroBean?.result?.today?.money ?: 0).toFloat()
        star_sign_rating_4.rating = (astroBean?.result?.today?.career ?: 0).toFloat()
        star_sign_progress.progress = astroBean?.result?.today?.health ?: 0
        star_sign_progress_num.text =
            ((astroBean?.result?.today?.health ?: 0).toDouble() / 5.toDouble() * 100).toString() + "" + '%'
        if (TextUtils.isEmpty(astroBean?.result?.year?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroBean?.result?.year?.job.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.year?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroBean?.result?.year?.love.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.year?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroBean?.result?.year?.money.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.year?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroBean?.result?.year?.career.toString()
        }
        if (TextUtils.isEmpty(astroBean?.result?.year?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroBean?.result?.year?.health.toString()
        }
    }

    /**
     * The key is read again from SpUtil on each call. A key saved by an earlier fetchAccountKey is
     * therefore reused, and the account call only happens while AppKeyCheck reports the stored key
     * empty.
     */
    private fun showStarSign() {
        appKey = SpUtil.getString("appkey")
        if (AppKeyCheck.isEmpty(appKey)) {
            fetchAccountKey()
        } else {
            fetchAstroFortune()
        }

    }

    private fun fetchAccountKey() {
        // The callback keeps the returned body in the field and in SpUtil under "appkey", with
        // null stored as "", and then requests the fortune. The request is made even when the body
        // was null, using the empty key.
        KeyInfro.getAcccount("YOUR_APP_ID", false, null, object : AccountCallBack {
            override fun jishuInfro(body: String?) {
                appKey = body ?: ""
                SpUtil.putString("appkey", body ?: "")
                fetchAstroFortune()
            }
        })
    }

    // Loads the fortune of the selected star sign and shows the "today" tab.
    private fun fetchAstroFortune() {
        // Runs on the main dispatcher because the bean is applied to views right after the call,
        // and is cancelled with the fragment.
        lifecycleScope.launch {
            try {
                // The request carries the current appKey and starIndex, so both must be set before
                // this coroutine runs. loadStarPosition and showStarSign take care of that before
                // it starts.
                val map: MutableMap<String, Any> = HashMap()
                map["appkey"] = appKey
                map["astroid"] = starIndex
                val service = ApiBuilder(2).build()
                val beans = service.fetch(map)
                // Any msg other than "ok" is logged and the coroutine ends. astroBean keeps the
                // previous response and no tab is redrawn.
                if (beans.msg != "ok") {
                    CoreLogUtils.e(beans.msg)
                    return@launch
                }
                // The bean is stored before showTodayTab because every tab method reads the field,
                // not a parameter.
                astroBean = beans
                showTodayTab()
            } catch (ex: java.lang.Exception) {
                // Request failures are logged. The previous bean and tab contents stay on screen.
                CoreLogUtils.e(ex.toString())
            }

        }
    }

    private fun loadStarPosition() {
        val stars = StarRepository.starList()
        // The code proceeds only when the list has exactly 12 entries. Otherwise the header is
        // left as it was and no fortune request is made.
        if (!stars.isNullOrEmpty() && stars.size == 12) {
            // A stored 0 is treated as position 3, which then maps to starIndex 1 and shows
            // stars[2].
            var starPosition = SpUtil.getInt("star_position")
            if (starPosition == 0) {
                starPosition = 3
            }
            // Positions 3..12 map to position - 2, and 1 and 2 wrap to 11 and 12. For example,
            // position 5 gives starIndex 3 and position 1 gives 11.
            starIndex = when (starPosition) {


                1 -> 11
                2 -> 12
                3 -> 1

                4 -> 2
                5-> 3
                6 -> 4
                7-> 5
                8-> 6
                9-> 7
                10-> 8
                11-> 9
                12 -> 10

                else -> starIndex
            }
            Log.e("loadStar","$starPosition == ")
            // The stored position is 1-based against the list, so position 3 shows entry stars[2]
            // in the icon, name and time views.
            star_sign_icon.setImageResource(stars[starPosition - 1].icon()!!)
            star_sign_name.text = stars[starPosition - 1].name()!!
            star_sign_time.text = stars[starPosition - 1].time()!!
            // A fortune request starts on every valid call, which includes each return through
            // onActivityResult with request code 999.
            showStarSign()

        }
    }

    /**
     * Only request code 999 is handled. It places the native ad again and reloads the stored
     * position, which refreshes the header and fetches the fortune for the new sign.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            requireActivity().showNativeAd(fl_a_container)
            loadStarPosition()
        }
    }

    /**
     * Becoming visible calls loadOnce. After the first run that returns at once, so showing the
     * fragment again neither refetches nor resets the selected tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if(!hidden){

            loadOnce()
        }

    }


}
