/*
 * Fills the view from a computed water line down to the bottom, with the water line drawn as a
 * sine wave. The setters store value or maxValue and then redraw.
 */
package com.lf.wf.optimization.ui.phonecool

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/** Water filled to value / maxValue of the height, with one wave along its top. */
class WaveProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var value = 0
    private var maxValue = 100f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x4D, 0xA3, 0xFF) }
    private val path = Path()

    fun setValue(value: Int) {
        this.value = value
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Float division: value 30 of 100 in a 240 px view puts the water line at 240 × 0.7 = 168.
        val top = height * (1 - value / maxValue)
        val amplitude = height / 24f
        path.reset()
        path.moveTo(0f, top)
        // Draws one full sine period across the width, sampled every 4 px with an amplitude of
        // height/24, then closes the shape along the bottom.
        for (x in 0..width step 4) {
            path.lineTo(x.toFloat(), top + amplitude * sin(2 * PI * x / width).toFloat())
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
