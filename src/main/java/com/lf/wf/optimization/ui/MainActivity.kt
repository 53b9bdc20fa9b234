/*
 * Runs the app's main screen: five bottom tabs, each backed by a fragment that is created on its
 * first visit into R.id.fc_content and then only hidden or shown. Every tab switch uses one
 * FragmentTransaction: hide every created fragment, reset all tab visuals, set the status bar
 * font, add or show the chosen fragment, highlight its tab, then commit. Each incoming Intent, at
 * creation and in onNewIntent, first has its push JSON parsed by handleJMessageIntent, which
 * writes "haotudata" or "intent" extras. handleIntentRouting then reads those extras and may start
 * a feature activity, so the two calls must keep this order.
 */
package com.lf.wf.optimization.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.androidx.utilcode.CoreAppActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity
import com.lf.wf.optimization.ui.calculator.HCCalculatorFragment
import com.lf.wf.optimization.ui.diary.DiaryFragmentDS
import com.lf.wf.optimization.ui.main.DeepCleanActivityDS
import com.lf.wf.optimization.ui.main.NewWiFiFragmentDS
import com.lf.wf.optimization.ui.main.NowSpeedActivityDS
import com.lf.wf.optimization.ui.main.PowerSaveActivityDS
import com.lf.wf.optimization.ui.main.SafeSpeedActivityDS
import com.lf.wf.optimization.ui.netspeed.NetSpeedActivityDS
import com.lf.wf.optimization.ui.phonecool.DSPhoneCoolingFragment
import com.lf.wf.optimization.ui.splash.SplashActivityZs
import com.lf.wf.optimization.ui.start.ConstellationFragmentDS
import com.lf.wf.optimization.ui.tool.PhoneCoolingActivityDS

import org.json.JSONException
import org.json.JSONObject

import com.base.lib.core.util.ChannelUtils

class MainActivity : DSBaseActivity() {
    /**
     * Each tab fragment stays null until its tab is first shown. After that the same instance is
     * reused through hide and show, so its state survives tab switches.
     */
    private var wifiFragment: NewWiFiFragmentDS? = null
    private var phoneCoolingFragment: DSPhoneCoolingFragment? = null
    private var calculatorFragment: HCCalculatorFragment? = null
    private var diaryFragment: DiaryFragmentDS? = null
    private var constellationFragment: ConstellationFragmentDS? = null
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Route key taken from the "intent" extra. handleJMessageIntent also sets it from a push
     * payload's "url", and a JSON parse failure clears it.
     */
    private var intentAction: String? = null
    /**
     * Activity picked by the route key. It is set to null for "home" and for unknown keys, and it
     * is started only when non-null.
     */
    private var targetIntent: Intent? = null
    private var haotuData: String? = null

    init {
        Handler()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_ds
    }

    /**
     * Exits only on a second back press within 2000 ms. For example, a press at t=10000 with
     * last=0 shows the toast and stores 10000, and a press at 11500 (1500 ms later) finishes the
     * activity. Presses exactly 2000 ms apart also finish, because the test is strictly greater
     * than.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this@MainActivity, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Push parsing must come first, because it copies "url" into the "intent" extra that
        // routing reads next.
        handleJMessageIntent(intent)
        handleIntentRouting(intent)
    }

    /**
     * Field names read from the top level of the push JSON. Only n_extras affects routing.
     */
    private val msgIdKey = "msg_id"
    private val romTypeKey = "rom_type"
    private val titleKey = "n_title"
    private val contentKey = "n_content"
    private val extrasKey = "n_extras"
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The body is empty and does not call super, so nothing is written to outState here. The
     * annotation silences the lint check for the missing super call.
     */
    @SuppressLint(value = ["MissingSuperCall"])
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * A new Intent delivered to the running activity goes through the same parse-then-route steps
     * as the launch Intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleJMessageIntent(intent)
        handleIntentRouting(intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Channels whose name contains "xxl-tx" have the third tab hidden, so its fragment is
        // never created for them.
        val channel = ChannelUtils.getChannel(this@MainActivity)
        if (channel.contains("xxl-tx")) {
            findViewById<LinearLayout>(R.id.ll_three).visibility = View.GONE
        }
        //默认显示首页
        if (wifiFragment == null) {
            wifiFragment = NewWiFiFragmentDS()
        }
        // The first tab is shown directly without hiding or resetting, because no other fragment
        // exists yet.
        showWifiTab()

        // Tapping the tab that is already selected does nothing. This prevents adding or showing a
        // fragment twice and committing an empty transaction.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { v: View? ->
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()

            // Only the first tab uses a light status bar font. The other four tabs request dark
            // font.
            ImmersionBar.with(this@MainActivity).statusBarDarkFont(false).init()
            // wifiFragment is created in initView, so this add branch runs only if that field is
            // null here.
            if (wifiFragment == null) {
                wifiFragment = NewWiFiFragmentDS()
                transaction.add(R.id.fc_content, wifiFragment!!)
            } else {
                transaction.show(wifiFragment!!)
            }
            findViewById<TextView>(R.id.tv_one)
                .setTextColor(getResources().getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_one)
                .setImageResource(R.drawable.logo_wifi_select)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            transaction.commit()
        }
        // The second tab delegates to showPhoneCoolingTab, which applies the same switch sequence.
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { v: View? -> showPhoneCoolingTab() }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { v: View? ->
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()

            ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
            if (constellationFragment == null) {
                constellationFragment = ConstellationFragmentDS()
                transaction.add(R.id.fc_content, constellationFragment!!)
            } else {
                transaction.show(constellationFragment!!)
            }
            findViewById<TextView>(R.id.tv_three)
                .setTextColor(getResources().getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_three)
                .setImageResource(R.drawable.logo_info_select)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { v: View? ->
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()

            ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
            if (diaryFragment == null) {
                diaryFragment = DiaryFragmentDS()
                transaction.add(R.id.fc_content, diaryFragment!!)
            } else {
                transaction.show(diaryFragment!!)
            }
            findViewById<TextView>(R.id.tv_four)
                .setTextColor(getResources().getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_four)
                .setImageResource(R.drawable.logo_rj_select)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener { v: View? ->
            if (findViewById<LinearLayout>(R.id.ll_five).isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()

            ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
            if (calculatorFragment == null) {
                calculatorFragment = HCCalculatorFragment()
                transaction.add(R.id.fc_content, calculatorFragment!!)
            } else {
                transaction.show(calculatorFragment!!)
            }
            findViewById<TextView>(R.id.tv_five)
                .setTextColor(getResources().getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_five)
                .setImageResource(R.drawable.logo_num_select)
            findViewById<LinearLayout>(R.id.ll_five).isSelected = true
            transaction.commit()
        }
    }

    /**
     * Requires a non-null intent, because the !! throws otherwise. A data URI string takes
     * precedence over the "JMessageExtra" extra. Absent or empty input returns without touching
     * any state.
     */
    private fun handleJMessageIntent(intent: Intent?) {
        var jMessageExtra: String? = null
        if (intent!!.getData() != null) {
            jMessageExtra = intent.getDataString()!!
        } else {
            val extras = intent.getExtras()
            if (extras != null) {
                jMessageExtra = extras.getString("JMessageExtra")
            }
        }
        if (jMessageExtra == null || jMessageExtra.isEmpty()) return
        try {
            // Input that is not valid JSON, such as a plain URI, ends in the catch block, which
            // clears intentAction.
            val jsonObject = JSONObject(jMessageExtra)
            val msgId = jsonObject.optString(msgIdKey)
            val romType = jsonObject.optInt(romTypeKey)
            val title = jsonObject.optString(titleKey)
            val content = jsonObject.optString(contentKey)
            val extras = jsonObject.optString(extrasKey)
            // n_extras holds a second JSON document as a string and is parsed again. Malformed
            // inner JSON also lands in the catch.
            val json = if ((extras == null || extras.isEmpty()))
                null
            else
                JSONObject(extras)
            // "haotudata" is checked before "url", so a payload with both keys only forwards
            // haotudata and leaves the route key unchanged. Example: n_extras {"url":"cool"} puts
            // "cool" into the "intent" extra, and routing then opens PhoneCoolingActivityDS.
            if (json != null && json.has("haotudata")) {
                haotuData = json.getString("haotudata")
                intent.putExtra("haotudata", haotuData)
            } else if (json != null && json.has("url")) {
                intentAction = json.getString("url")
                // An empty url becomes null and is written as a null "intent" extra, which routing
                // treats as empty and skips.
                if (TextUtils.isEmpty(intentAction)) intentAction =
                    null
                intent.putExtra("intent", intentAction)
            }
        } catch (e: JSONException) {
            intentAction = null
        }
    }

    /**
     * 切换到② Phone cooling
     */
    fun showPhoneCoolingTab() {
        // Public, unlike the other tab switches. Repeat calls while the second tab is selected
        // return early.
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return

        val transaction = supportFragmentManager.beginTransaction()
        this@MainActivity.hideAllFragments(transaction)
        this@MainActivity.resetTabs()

        ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
        if (phoneCoolingFragment == null) {
            phoneCoolingFragment = DSPhoneCoolingFragment()
            transaction.add(R.id.fc_content, phoneCoolingFragment!!)
        } else {
            transaction.show(phoneCoolingFragment!!)
        }
        findViewById<TextView>(R.id.tv_two)
            .setTextColor(getResources().getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_two)
            .setImageResource(R.drawable.logo_cooling_select)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }

    /**
     * Only records hide operations on the caller's transaction. They take effect when that
     * transaction commits. Fragments that were never created are skipped.
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        if (wifiFragment != null) transaction.hide(wifiFragment!!)
        if (phoneCoolingFragment != null) transaction.hide(phoneCoolingFragment!!)
        if (constellationFragment != null) transaction.hide(constellationFragment!!)
        if (diaryFragment != null) transaction.hide(diaryFragment!!)
        if (calculatorFragment != null) transaction.hide(calculatorFragment!!)
    }

    /**
     * Puts all five tabs in the unselected look: not selected, text_three color, and the unselect
     * icons. Callers must highlight the new tab afterwards, otherwise no tab appears active.
     */
    private fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false

        findViewById<TextView>(R.id.tv_one)
            .setTextColor(getResources().getColor(R.color.text_three))
        findViewById<TextView>(R.id.tv_two)
            .setTextColor(getResources().getColor(R.color.text_three))
        findViewById<TextView>(R.id.tv_three)
            .setTextColor(getResources().getColor(R.color.text_three))
        findViewById<TextView>(R.id.tv_four)
            .setTextColor(getResources().getColor(R.color.text_three))
        findViewById<TextView>(R.id.tv_five)
            .setTextColor(getResources().getColor(R.color.text_three))

        findViewById<ImageView>(R.id.iv_one)
            .setImageResource(R.drawable.logo_wifi_unselect)
        findViewById<ImageView>(R.id.iv_two)
            .setImageResource(R.drawable.logo_cooling_unselect)
        findViewById<ImageView>(R.id.iv_three)
            .setImageResource(R.drawable.logo_info_unselect)
        findViewById<ImageView>(R.id.iv_four)
            .setImageResource(R.drawable.logo_rj_unselect)
        findViewById<ImageView>(R.id.iv_five)
            .setImageResource(R.drawable.logo_num_unselect)
    }

    /**
     * 切换到① wifi加速
     */
    private fun showWifiTab() {
        // Requires wifiFragment to be non-null, because the !! throws otherwise. It adds the
        // fragment unconditionally and does not hide other fragments, so it relies on being the
        // first fragment placed in fc_content.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fc_content, wifiFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(getResources().getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.logo_wifi_select)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    private fun handleIntentRouting(intent: Intent?) {
        // Any SplashActivityZs instance still tracked and not finishing is closed each time
        // routing runs, before any extras are read.
        val splashActivity =
            CoreAppActivityUtil.getInstance().getActivity(SplashActivityZs::class.java)
        if (splashActivity != null && !splashActivity.isFinishing) splashActivity.finish()
        if (intent != null) {
            // Both fields are overwritten on every call and become null when the extras are
            // absent. haotuData is only stored here and does not influence routing.
            intentAction = intent.getStringExtra("intent")
            haotuData = intent.getStringExtra("haotudata")
            if (!TextUtils.isEmpty(intentAction)) {
                intentAction?.let {
                    // Route keys map to screens. "accelerate" and "netSpeed" both open
                    // NowSpeedActivityDS. "home" and unknown keys clear the target so that no
                    // screen is started and the tabs stay shown.
                    when (it) {
                        "home" -> targetIntent = null
                        "accelerate" -> targetIntent = Intent(this, NowSpeedActivityDS::class.java)
                        "cool" -> targetIntent = Intent(this, PhoneCoolingActivityDS::class.java)
                        "clear" -> targetIntent = Intent(this, DeepCleanActivityDS::class.java)
                        "powerSaving" -> targetIntent = Intent(this, PowerSaveActivityDS::class.java)
                        "anquanTest" -> targetIntent = Intent(this, SafeSpeedActivityDS::class.java)
                        "netSpeed" -> targetIntent = Intent(this, NowSpeedActivityDS::class.java)
                        "netTest" -> targetIntent = Intent(this, NetSpeedActivityDS::class.java)
                        else -> targetIntent = null
                    }
                }
                // When the route is "home", an unknown key, or a null from the let block, nothing
                // is started and the tabs stay visible.
                if (targetIntent != null) startActivity(targetIntent)
                // The key is removed from getIntent(), the Intent the activity holds, which is not
                // necessarily the Intent passed in. In onCreate they are the same object. In
                // onNewIntent, the new Intent keeps its "intent" extra.
                getIntent().removeExtra("intent")
            }
        }
    }

    /**
     * No data is loaded here. All setup happens in initView and in the Intent handlers.
     */
    override fun initData() {

    }
}
