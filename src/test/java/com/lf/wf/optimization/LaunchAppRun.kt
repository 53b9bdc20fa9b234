/*
 * Boots the app through its splash screen under Robolectric and reports what MainActivity shows.
 * The splash is created and resumed, and its agree view is clicked. The intent the splash started
 * is replayed into a new MainActivity, which is made visible, and the main looper is drained so
 * posted work runs. The visible view tree is then printed, laid out at a fixed 1080×1920 and drawn
 * into a bitmap.
 */
package com.lf.wf.optimization

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lf.wf.optimization.ui.MainActivity
import com.lf.wf.optimization.ui.splash.SplashActivityZs
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of `mvn test`): starts the launcher as a user would, accepts
 * the agreements, follows the splash to MainActivity and prints the visible views; writes
 * target/screen.png where Robolectric's native graphics run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchAppRun {
    @Test
    fun launch() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // The safe call clicks only when the splash layout has the agree view.
        splash.findViewById<View>(R.id.tv_agree)?.performClick()
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = main.window.decorView
        println("Screen: ${main.javaClass.simpleName}")
        dump(root, 0)
        // Any failure while measuring, drawing or writing the PNG is printed rather than failing
        // the run.
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote target/screen.png")
        } catch (e: Throwable) {
            println("No PNG: ${e.message}")
        }
    }

    private fun dump(view: View, depth: Int) {
        // A view that is not visible ends the walk for its whole subtree. A visible view is
        // printed only if it has an id name or non-empty text, but its children are always
        // visited.
        if (view.visibility != View.VISIBLE) return
        // runCatching absorbs ids with no resource entry, such as generated ones, for which
        // getResourceEntryName throws.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) println("  ".repeat(depth) + "${view.javaClass.simpleName} ${id ?: ""} ${text ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
