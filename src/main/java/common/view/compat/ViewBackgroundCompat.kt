/*
 * Sets a view's background; passing null removes it.
 */
package common.view.compat

import android.graphics.drawable.Drawable
import android.view.View

object ViewBackgroundCompat {
    fun setBackground(view: View, background: Drawable?) {
        view.background = background
    }
}
