// Stands in for the Kotlin Android Extensions synthetic view properties of
// fragment_ds_constellation (the compiler plugin is gone from Kotlin): each finds its view by id.
package kotlinx.android.synthetic.main.fragment_ds_constellation

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lf.wf.optimization.R

/**
 * Every property below calls this with nothing cached, so each read searches the view tree again.
 * requireView() throws IllegalStateException when the fragment has no view, so reads work only
 * between onCreateView and onDestroyView. T comes from the property's declared type and is cast at
 * the read, so a layout view of another class throws ClassCastException.
 */
private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

val Fragment.fl_a_container: FrameLayout get() = find(R.id.fl_a_container)
val Fragment.rl_constellation_top: RelativeLayout get() = find(R.id.rl_constellation_top)
val Fragment.tv_star_setting: TextView get() = find(R.id.tv_star_setting)
val Fragment.star_sign_icon: ImageView get() = find(R.id.star_sign_icon)
val Fragment.star_sign_name: TextView get() = find(R.id.star_sign_name)
val Fragment.star_sign_time: TextView get() = find(R.id.star_sign_time)
/**
 * The group and its five buttons are found separately, each by the id of the same name.
 */
val Fragment.constellation_radio_group: RadioGroup get() = find(R.id.constellation_radio_group)
val Fragment.constellation_radio_one: RadioButton get() = find(R.id.constellation_radio_one)
val Fragment.constellation_radio_two: RadioButton get() = find(R.id.constellation_radio_two)
val Fragment.constellation_radio_three: RadioButton get() = find(R.id.constellation_radio_three)
val Fragment.constellation_radio_four: RadioButton get() = find(R.id.constellation_radio_four)
val Fragment.constellation_radio_five: RadioButton get() = find(R.id.constellation_radio_five)
val Fragment.star_sign_rating_1: RatingBar get() = find(R.id.star_sign_rating_1)
val Fragment.star_sign_rating_2: RatingBar get() = find(R.id.star_sign_rating_2)
val Fragment.star_sign_rating_3: RatingBar get() = find(R.id.star_sign_rating_3)
val Fragment.star_sign_rating_4: RatingBar get() = find(R.id.star_sign_rating_4)
/**
 * star_sign_progress and star_sign_progress_num are separate views; setting the bar does not
 * change the number text, which must be set on its own.
 */
val Fragment.star_sign_progress: ProgressBar get() = find(R.id.star_sign_progress)
val Fragment.star_sign_progress_num: TextView get() = find(R.id.star_sign_progress_num)
/**
 * Each luck or fortune entry has two properties, a LinearLayout and a TextView, each found by its
 * own id.
 */
val Fragment.ll_employment_luck: LinearLayout get() = find(R.id.ll_employment_luck)
val Fragment.tv_employment_luck: TextView get() = find(R.id.tv_employment_luck)
val Fragment.ll_love_luck: LinearLayout get() = find(R.id.ll_love_luck)
val Fragment.tv_love_luck: TextView get() = find(R.id.tv_love_luck)
val Fragment.ll_fortune_luck: LinearLayout get() = find(R.id.ll_fortune_luck)
val Fragment.tv_fortune_luck: TextView get() = find(R.id.tv_fortune_luck)
val Fragment.ll_work_fortune: LinearLayout get() = find(R.id.ll_work_fortune)
val Fragment.tv_work_fortune: TextView get() = find(R.id.tv_work_fortune)
val Fragment.ll_healthy_fortune: LinearLayout get() = find(R.id.ll_healthy_fortune)
val Fragment.tv_healthy_fortune: TextView get() = find(R.id.tv_healthy_fortune)
/**
 * These three are read as TextView, so the layout's views with these ids must be TextView or a
 * subclass.
 */
val Fragment.ll_star_sign_5: TextView get() = find(R.id.ll_star_sign_5)
val Fragment.ll_star_sign_6: TextView get() = find(R.id.ll_star_sign_6)
val Fragment.ll_star_sign_7: TextView get() = find(R.id.ll_star_sign_7)
val Fragment.star_sign_content: TextView get() = find(R.id.star_sign_content)
