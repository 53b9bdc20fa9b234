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
 * decimals as the longer of the two, followed by {@code postfixString}.
 */
public class NumberAnimTextView extends AppCompatTextView {

    public interface OnEndLisenter {
        void onEndListener();
    }

    private long duration = 1000;
    private String postfixString = "";
    private OnEndLisenter onEndLisenter;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberString(String start, String end) {
        final BigDecimal from = new BigDecimal(start);
        final BigDecimal to = new BigDecimal(end);
        final int scale = Math.max(from.scale(), to.scale());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            BigDecimal step = to.subtract(from).multiply(new BigDecimal((Float) animation.getAnimatedValue()));
            setText(from.add(step).setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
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
