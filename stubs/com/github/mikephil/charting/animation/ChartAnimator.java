// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): drives the draw phases of a chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    // Each phase runs from 0 to 1 over its duration; a duration of 0 or less shows it complete at once.
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        run(durationMillisX, easingX, true);
        run(durationMillisY, easingY, false);
    }

    private void run(int duration, Easing.EasingFunction easing, final boolean xAxis) {
        if (duration <= 0) {
            if (xAxis) {
                mPhaseX = 1f;
            } else {
                mPhaseY = 1f;
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            if (xAxis) {
                mPhaseX = value;
            } else {
                mPhaseY = value;
            }
            // Both phases call the listener here, while MPAndroidChart's animateXY attaches it
            // only to the longer of the two animators.
            if (listener != null) {
                listener.onAnimationUpdate(animation);
            }
        });
        if (xAxis) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        animator.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
