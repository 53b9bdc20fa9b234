/*
 * Shows a short toast from the application context, so no activity is needed.
 */
package app.core.lib.base.util

import android.widget.Toast
import com.lf.wf.optimization.app.DSApplication

/** The app's one toast. */
object ToastUtil {
    fun show(text: String?) {
        Toast.makeText(DSApplication.CONTEXT, text, Toast.LENGTH_SHORT).show()
    }
}
