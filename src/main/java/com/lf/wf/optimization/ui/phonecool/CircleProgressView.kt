/*
 * Draws a full background ring with a progress arc on top; both share stroke settings. The setters
 * change the progress or a color and then redraw.
 */
package com.lf.wf.optimization.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top by progress (0..100) over a background circle. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var progress = 0f
        private set
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
        color = Color.LTGRAY
    }
    /**
     * Copies the background's stroke style and width, then adds round ends and its own color.
     */
    private val foreground = Paint(background).apply {
        strokeCap = Paint.Cap.ROUND
        color = Color.BLUE
    }
    private val rect = RectF()

    fun setProgress(value: Float, animate: Boolean) {
        if (!animate) {
            progress = value
            invalidate()
            return
        }
        // Animates from the current progress, redrawing on every frame and using the animator's
        // default duration.
        ValueAnimator.ofFloat(progress, value).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    fun setProgress(value: Int, animate: Boolean) = setProgress(value.toFloat(), animate)

    fun setBackgroundCircleColor(color: Int) {
        background.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        foreground.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = background.strokeWidth / 2
        // Inset by half the stroke width so the stroke stays inside the view.
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(rect, 0f, 360f, false, background)
        // Starts at -90°, the top, and sweeps 3.6° per unit, so progress 50 gives 180°, half the
        // ring.
        canvas.drawArc(rect, -90f, 3.6f * progress, false, foreground)
    }
}
