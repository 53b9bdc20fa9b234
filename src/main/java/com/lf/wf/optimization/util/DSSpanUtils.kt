/*
 * Collects text piece by piece into one spannable string, lets each style call cover only the
 * piece appended last, and on create() shows the result in the TextView given to with().
 */
package com.lf.wf.optimization.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds styled text for a TextView; each style call applies to the text appended just before it.
 */
class DSSpanUtils private constructor(private val view: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * Index where the last appended piece begins: after append("ab") then append("c") it is 2, so
     * a style set next covers only "c".
     */
    private var start = 0

    fun append(text: String) = apply {
        start = builder.length
        builder.append(text)
    }

    fun setForegroundColor(color: Int) = apply {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setBold() = apply {
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun create(): SpannableStringBuilder = builder.also { view.text = it }

    companion object {
        fun with(view: TextView) = DSSpanUtils(view)
    }
}
