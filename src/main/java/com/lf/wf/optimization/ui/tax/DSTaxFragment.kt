/*
 * Builds a two-page tax calculator screen: a ViewPager holds a salary form and a year-end bonus
 * form, switched by two tab buttons or by swiping. The salary form is filled from two picker
 * activities whose results return through onActivityResult, then read into a TaxBean for the
 * salary result screen. The bonus form sends its two validated amounts to the bonus result screen.
 * initView must run before onActivityResult or onResume, because it inflates both pages and
 * assigns the fields those methods write to and read.
 */
package com.lf.wf.optimization.ui.tax

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidx.core.CoreManager
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ext.click
import com.lf.wf.optimization.ext.showFullVideo
import com.lf.wf.optimization.ext.showNativeAd
import com.lf.wf.optimization.ui.base.DSBaseFragment

import appkit.base.common.core.data.city.CityOption
import common.lib.base.core.mortgage.calc.InputValidator
import app.common.base.core.model.tax.TaxBean

/**
 * Both page views are inflated once and kept in tabViews, so text typed into a page stays there
 * when the pager removes and re-adds it.
 */
class DSTaxFragment : DSBaseFragment() {
    private lateinit var tab01:View
    private lateinit var tab02:View
    private var pagerAdapter: PagerAdapter? = null
    private val tabViews = mutableListOf<View>()
    private var cityLabel:TextView? = null
    private var editBonus:EditText? = null
    private var editMedical:EditText? = null
    private var editTaxFree:EditText? = null
    private var editHousing:EditText? = null
    private var editUnemployment:EditText? = null
    private var editOther:EditText? = null
    private var editInsurance:EditText? = null
    private var editPension:EditText? = null
    private var editDeduction:EditText? = null
    private var editFund:EditText? = null
    private var editAnnualBonus:EditText? = null
    private var editSpecialDeduction:EditText? = null
    private var itemsLabel:TextView? = null

    /**
     * Tracks whether the ll_gone section of the salary page is shown; it starts false, so the
     * section starts in its collapsed state.
     */
    private var expanded = false
    /**
     * Total returned by the item picker; it is 0 until a pick arrives and is nullable because it
     * is read through a nullable Intent.
     */
    private var itemSum :Int?= 0
    /**
     * The two request codes let onActivityResult tell the city picker's result from the item
     * picker's result.
     */
    private val cityRequestCode = 10000
    private val itemRequestCode = 10001

    /**
     * Current special-item selection; it is sent to the item picker each time, so the picker opens
     * with the previous choice.
     */
    private var specialItems:List<DSSpecialItem> ?= ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.ds_fragment_tax
    }
    /**
     * Each branch runs only on RESULT_OK, so a cancelled picker leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cityRequestCode && resultCode == Activity.RESULT_OK){
            val dataModel = data?.getSerializableExtra("CityBean") as CityOption
            // For levels below 8 the first two characters of the title are dropped; a
            // five-character title keeps substring(2, 5), its last three characters. Level 8 and
            // above shows the full title.
            if (dataModel.level < 8){
                cityLabel?.text = dataModel.title.substring(2,dataModel.title.length)
            }else{
                cityLabel?.text = dataModel.title
            }

            // A chosen city overwrites every contribution and deduction field, including any value
            // the user had typed.
            editBonus?.setText(dataModel.bonus)
            editTaxFree?.setText(dataModel.taxFree)
            editHousing?.setText(dataModel.housing)
            editUnemployment?.setText(dataModel.unemployment)
            editMedical?.setText(dataModel.medical)
            editOther?.setText(dataModel.other)

            editInsurance?.setText(dataModel.insurance)
            editPension?.setText(dataModel.pension)
            editDeduction?.setText(dataModel.deduction)
            editFund?.setText(dataModel.fund)
            editAnnualBonus?.setText(dataModel.annualBonus)
            editSpecialDeduction?.setText(dataModel.specialDeduction)

        }else if (requestCode == itemRequestCode && resultCode == Activity.RESULT_OK){
            // getIntExtra falls back to 0 when the extra is missing; the safe call yields null
            // only when no Intent came back.
            val count = data?.getIntExtra("count",0)
            itemSum = data?.getIntExtra("sum",0)
            specialItems = data?.getParcelableArrayListExtra<DSSpecialItem>("itemList")

            // The label shows the item count and the sum; the sum is what the salary form later
            // sends as specialItemTotal.
            itemsLabel?.text = "${count}项(${itemSum}元)"
        }
    }

    /**
     * Clears both tab buttons to the unselected look; each caller then highlights exactly one of
     * them.
     */
    private fun resetTabStyles() {
        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.textNight))
        requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.textNight))
        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(0)
        requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(0)
    }

    /**
     * Opens on page 0, the salary form, which matches the tab button that initView styles as
     * selected.
     */
    override fun initData() {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, requireView().findViewById<View>(R.id.rl_tax_top))
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            requireActivity().finish()
        }
        // Tab one starts highlighted, because initData shows page 0.
        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.ds_purple_gradient)
        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.bgColor))
        requireView().findViewById<TextView>(R.id.tax_btn_one).setOnClickListener{

            // The page switch does not wait for the showFullVideo callback, which is empty here;
            // only the start buttons defer their work into that callback.
            requireActivity().showFullVideo{}
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
            resetTabStyles()
            requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.ds_purple_gradient)
            requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.bgColor))
        }
        requireView().findViewById<TextView>(R.id.tax_btn_two).setOnClickListener{
            requireActivity().showFullVideo{}
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)
            resetTabStyles()
            requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(R.drawable.ds_purple_gradient)
            requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.bgColor))
        }

        // Inflate item layouts
        val inflater = LayoutInflater.from(requireContext())
         // Both pages are inflated with no parent; the PagerAdapter attaches them to the pager
         // later.
         tab01 = inflater.inflate(R.layout.layout_tax_one, null)
         tab02 = inflater.inflate(R.layout.layout_tax_two, null)


        val rootLayout = tab01!!.findViewById<LinearLayout>(R.id.ll_bottom)
        val rlIsOpen = tab01!!.findViewById<RelativeLayout>(R.id.rl_open_cost)
        val bodyLine = tab01!!.findViewById<ImageView>(R.id.body_line)
        val llGone = tab01!!.findViewById<LinearLayout>(R.id.ll_gone)
        cityLabel = tab01!!.findViewById(R.id.tv_city)
        itemsLabel = tab01!!.findViewById(R.id.tv_items)
        editBonus = tab01!!.findViewById(R.id.et_bonus)
        editTaxFree = tab01!!.findViewById(R.id.et_taxFree)
        editHousing = tab01!!.findViewById(R.id.et_housing)
        editUnemployment = tab01!!.findViewById(R.id.et_unemployment)
        editMedical = tab01!!.findViewById(R.id.et_medical)
        editOther = tab01!!.findViewById(R.id.et_other)
        editInsurance = tab01!!.findViewById(R.id.et_insurance)
        editPension = tab01!!.findViewById(R.id.et_pension)
        editDeduction = tab01!!.findViewById(R.id.et_deduction)
        editFund = tab01!!.findViewById(R.id.et_fund)
        editAnnualBonus = tab01!!.findViewById(R.id.et_annualBonus)
        editSpecialDeduction = tab01!!.findViewById(R.id.et_special_deduction)



        // Each tap flips the section: from the start state the first tap shows ll_gone with the
        // top arrow, the next hides it again.
        rlIsOpen.setOnClickListener {
            if (expanded){
                bodyLine.setImageResource(R.mipmap.ds_body_bottom)
                llGone.visibility = View.GONE
            }else{
                bodyLine.setImageResource(R.mipmap.ds_body_top)
                llGone.visibility = View.VISIBLE
            }
            expanded = !expanded
        }

        cityLabel!!.click(object : (TextView) -> Unit {
            override fun invoke(view: TextView) {
                val moreOption = Intent(requireContext(), DSSelectCityActivity::class.java)
                startActivityForResult(moreOption, cityRequestCode)
            }
        })
        itemsLabel!!.click(object : (TextView) -> Unit {
            override fun invoke(view: TextView) {
                val moreOption = Intent(requireContext(), DSSelectItemActivity::class.java)
                // Passes the current selection so the picker can show it; the new list returns
                // under itemRequestCode.
                moreOption.putParcelableArrayListExtra("itemList",specialItems as ArrayList<DSSpecialItem>)
                startActivityForResult(moreOption, itemRequestCode)
            }
        })
        tab01!!.findViewById<View>(R.id.bt_start_1).click(object : (View?) -> Unit {
            override fun invoke(view: View?) {
                // The pre-tax wage is checked in this order: empty, then InputValidator, then
                // greater than zero. The first failure shows a toast and returns, so nothing is
                // built.
                val length = tab01!!.findViewById<EditText>(R.id.et_preTaxWages).text.toString().length
                if (length == 0) {
                    Toast.makeText(requireContext(), "请输入税前工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!InputValidator.isValid(tab01!!.findViewById<EditText>(R.id.et_preTaxWages).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Zero is rejected after the general number check, which the parse needs.
                if (tab01!!.findViewById<EditText>(R.id.et_preTaxWages).text.toString().toDouble() <= 0.0){
                    Toast.makeText(requireContext(), "税前工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Only the pre-tax wage is validated; the other fields are read as raw text, so an
                // empty field reaches TaxBean as an empty string.
                val city = cityLabel?.text.toString()
                val preTaxWages = tab01!!.findViewById<EditText>(R.id.et_preTaxWages).text.toString()
                // A null itemSum becomes 0, so the bean always gets an Int.
                val specialItemTotal = itemSum?:0
                val bonus = editBonus?.text.toString()
                val taxFree =tab01!!.findViewById<EditText>( R.id.et_taxFree).text.toString()
                val housing = tab01!!.findViewById<EditText>(R.id.et_housing).text.toString()
                val unemployment = tab01!!.findViewById<EditText>(R.id.et_unemployment).text.toString()
                val medical = tab01!!.findViewById<EditText>(R.id.et_medical).text.toString()
                val other = tab01!!.findViewById<EditText>(R.id.et_other).text.toString()
                val insurance = tab01!!.findViewById<EditText>(R.id. et_insurance).text.toString()
                val pension =tab01!!.findViewById<EditText>(R.id.et_pension).text.toString()
                val deduction = tab01!!.findViewById<EditText>(R.id.et_deduction).text.toString()
                val fund = tab01!!.findViewById<EditText>(R.id.et_fund).text.toString()
                val annualBonus =tab01!!.findViewById<EditText>(R.id.et_annualBonus).text.toString()
                val specialDeduction = tab01!!.findViewById<EditText>(R.id.et_special_deduction).text.toString()
                // The arguments are positional, so their order must match TaxBean's constructor
                // order.
                val taxBean = TaxBean(city,preTaxWages,specialItemTotal,bonus,taxFree,housing,unemployment,medical,other,insurance,pension,deduction,fund,annualBonus,specialDeduction)
                // The result screen starts only when showFullVideo invokes this callback.
                requireActivity().showFullVideo{
                    DSTaxSalaryResultActivity.start(requireActivity(),taxBean)
                }
            }
        })
        tab02!!.findViewById<View>(R.id.bt_start_2).click(object : (View?) -> Unit {
            override fun invoke(view: View?) {
                // Both fields are checked for emptiness first, then both with InputValidator, then
                // each for a value above zero; the bonus is tested before the monthly salary at
                // every stage.
                val length = tab02!!.findViewById<EditText>(R.id.et_annualBonusTax).text.toString().length
                if (length == 0) {
                    Toast.makeText(requireContext(), "请输入年终奖！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab02!!.findViewById<EditText>(R.id.et_montPreTaxBalary).text.toString().length == 0) {
                    Toast.makeText(requireContext(), "请输入当月工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!InputValidator.isValid(tab02!!.findViewById<EditText>(R.id.et_annualBonusTax).text.toString()) ||
                    !InputValidator.isValid(tab02!!.findViewById<EditText>(R.id.et_montPreTaxBalary).text.toString())
                ) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab02!!.findViewById<EditText>(R.id.et_annualBonusTax).text.toString().toDouble() <= 0.0){
                    Toast.makeText(requireContext(), "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tab02!!.findViewById<EditText>(R.id.et_montPreTaxBalary).text.toString().toDouble() <= 0.0){
                    Toast.makeText(requireContext(), "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                requireActivity().showFullVideo{
                    // The fields are read again inside the callback, so the extras carry whatever
                    // text they hold when it runs. The bonus goes under preTaxIncome and the
                    // monthly salary under monthSalary.
                    val intent = Intent(requireContext(), DSTaxAwardsResultActivity::class.java)
                    intent.putExtra("preTaxIncome", tab02!!.findViewById<EditText>(R.id.et_annualBonusTax).text.toString())
                    intent.putExtra("monthSalary", tab02!!.findViewById<EditText>(R.id.et_montPreTaxBalary).text.toString())
                    startActivity(intent)
                }
            }
        })

        // Add item layout to the list
        tabViews.add(tab01!!)
        // The list order fixes the page index: tab01 is page 0 and tab02 is page 1, matching the
        // setCurrentItem calls and the when in onPageSelected.
        tabViews.add(tab02!!)
        // Initialize PagerAdapter
        pagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return tabViews.size
            }

            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view == any
            }

            // The item is not created here; the prebuilt view is attached and returned as the key,
            // which is why isViewFromObject can compare the view with the key directly.
            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                val itemView = tabViews[position]
                collection.addView(itemView)
                return itemView
            }

            // The view is only detached; tabViews still holds it, so instantiateItem can attach
            // the same instance again.
            override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
                collection.removeView(tabViews[position])
            }
        }

        // Set adapter to ViewPager
        requireView().findViewById<ViewPager>(R.id.viewPager).setAdapter(pagerAdapter)
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The highlight follows the pager's current item, so swipes and tab taps end in the
            // same button styling. Only positions 0 and 1 are handled, which covers the two pages
            // in tabViews.
            override fun onPageSelected(i: Int) {
                val currentItem = requireView().findViewById<ViewPager>(R.id.viewPager).getCurrentItem()
                resetTabStyles()
                when(currentItem){
                    0->{
                        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.ds_purple_gradient)
                        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.bgColor))
                    }
                    1->{
                        requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(R.drawable.ds_purple_gradient)
                        requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.bgColor))
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume and fills both pages' ad containers, but only when both CoreManager
     * checks return true; it dereferences tab01 and tab02, so initView must already have run.
     */
    override fun onResume() {
        super.onResume()
        if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
            requireActivity().showNativeAd(tab01!!.findViewById(R.id.fl_container_1))
            requireActivity().showNativeAd(tab02!!.findViewById(R.id.fl_container_2))
        }
    }

}
