/*
 * Gives any Fragment typed properties for the calculator layout's views. Each read runs
 * findViewById again with nothing cached. requireView() throws IllegalStateException when the
 * fragment has no view, so these may be read only between onCreateView and onDestroyView. The
 * value is cast to the declared type at the read, so a view of another class under the same id
 * throws ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_science_calc

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lf.wf.optimization.R

// The views of layout activity_science_calc, found by id in the fragment's view.
val Fragment.calc_btn_angle: TextView get() = requireView().findViewById(R.id.calc_btn_angle)
/**
 * The operator and function keys are typed as plain View, so callers get only View members without
 * a cast.
 */
val Fragment.calc_btn_div: View get() = requireView().findViewById(R.id.calc_btn_div)
val Fragment.calc_btn_mul: View get() = requireView().findViewById(R.id.calc_btn_mul)
val Fragment.calc_btn_sub: View get() = requireView().findViewById(R.id.calc_btn_sub)
val Fragment.calc_btn_add: View get() = requireView().findViewById(R.id.calc_btn_add)
val Fragment.calc_btn_decimal: View get() = requireView().findViewById(R.id.calc_btn_decimal)
val Fragment.calc_btn_equal: View get() = requireView().findViewById(R.id.calc_btn_equal)
val Fragment.calc_btn_clear: View get() = requireView().findViewById(R.id.calc_btn_clear)
val Fragment.calc_btn_erase: View get() = requireView().findViewById(R.id.calc_btn_erase)
val Fragment.calc_btn_π: View get() = requireView().findViewById(R.id.calc_btn_π)
val Fragment.calc_btn_e: View get() = requireView().findViewById(R.id.calc_btn_e)
val Fragment.calc_btn_percent: View get() = requireView().findViewById(R.id.calc_btn_percent)
val Fragment.calc_btn_negate: View get() = requireView().findViewById(R.id.calc_btn_negate)
val Fragment.calc_btn_copy: View get() = requireView().findViewById(R.id.calc_btn_copy)
val Fragment.calc_btn_history: View get() = requireView().findViewById(R.id.calc_btn_history)
/**
 * Read as TextView, so an EditText or any other TextView subclass under this id also works.
 */
val Fragment.et_ca_input: TextView get() = requireView().findViewById(R.id.et_ca_input)
val Fragment.tv_ca_formula: TextView get() = requireView().findViewById(R.id.tv_ca_formula)
val Fragment.ll_science_top: LinearLayout get() = requireView().findViewById(R.id.ll_science_top)
val Fragment.v_pager: ViewPager get() = requireView().findViewById(R.id.v_pager)
