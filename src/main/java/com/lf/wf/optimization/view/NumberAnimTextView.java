/*
 * Counts between two decimal strings with exact BigDecimal steps. Each frame writes through the
 * parent's setText so the count does not stop itself, while any other setText goes through the
 * override and stops it. At the end the final text is set before onEndLisenter is told.
 */
package com.lf.wf.optimization.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts the shown number from a start to an end value over {@code duration} ms, with as many
 * decimals as the longer of the two, followed by {@code postfixString}. A text set from outside
 * while a count runs stays: the count stops there.
 */
public class NumberAnimTextView extends AppCompatTextView {

    public interface OnEndLisenter {
        void onEndListener();
    }

    private long duration = 1000;
    private String postfixString = "";
    private OnEndLisenter onEndLisenter;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        stopCount();
        super.setText(text, type);
    }

    private void stopCount() {
        if (animator == null) return;
        // Listeners are removed before cancel, because cancel fires onAnimationEnd, which would
        // otherwise jump to the end value and call the end listener.
        animator.removeAllListeners();
        animator.cancel();
        animator = null;
    }

    public void setNumberString(String start, String end) {
        stopCount();
        // Both strings must be plain decimals, or BigDecimal throws NumberFormatException after
        // the earlier count has already been stopped.
        final BigDecimal from = new BigDecimal(start);
        final BigDecimal to = new BigDecimal(end);
        // For "1.5" to "10.25" the scale is 2, so every frame and the final text show two
        // decimals.
        final int scale = Math.max(from.scale(), to.scale());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // At fraction 0.5: (10.25 - 1.5) × 0.5 = 4.375, plus 1.5 is 5.875, shown as 5.88 after
            // HALF_UP rounding.
            BigDecimal step = to.subtract(from).multiply(new BigDecimal((Float) animation.getAnimatedValue()));
            super.setText(from.add(step).setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString,
                    BufferType.NORMAL);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before setText, which passes through the override, so stopCount finds no
                // animator and the end listener still runs.
                animator = null;
                setText(to.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
                if (onEndLisenter != null) onEndLisenter.onEndListener();
            }
        });
        animator.start();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPostfixString() {
        return postfixString;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    public void setOnEndLisenter(OnEndLisenter onEndLisenter) {
        this.onEndLisenter = onEndLisenter;
    }
}
