/*
 * Animates a TextView's text from zero up to a target over one second, either as a two-decimal
 * float or as an integer. Each call starts its own ValueAnimator, whose update listener writes the
 * current animated value into the text on every frame, so the last frame shows the target itself.
 */
package com.ixnezo.shoushua.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView that counts up from 0 to the number it is given.
 */
public class NumberBeat extends TextView {

    private static final long DURATION = 1000;

    public NumberBeat(Context context) {
        super(context);
    }

    public NumberBeat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberBeat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts up to number, shown with two decimals.
     */
    public void showNumberWithAnimation(float number) {
        // The pattern always prints two decimals, so counting to 3.5 passes through values like
        // "1.75" and ends on "3.50".
        final DecimalFormat format = new DecimalFormat("0.00");
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    /**
     * Counts up to number, shown as a whole number.
     */
    public void showNumberWithAnimation1(int number) {
        // ofInt yields Integer values, so String.valueOf prints them with no decimals; a negative
        // target counts down from 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
