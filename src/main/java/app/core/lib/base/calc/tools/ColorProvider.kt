/*
 * Reads the calc_result colour through ContextCompat, so the call works on every API level.
 */
package app.core.lib.base.calc.tools

import android.content.Context
import androidx.core.content.ContextCompat
import com.lf.wf.optimization.R

/** Text colour of a finished result. */
object ColorProvider {
    fun getColor(context: Context): Int = ContextCompat.getColor(context, R.color.calc_result)
}
