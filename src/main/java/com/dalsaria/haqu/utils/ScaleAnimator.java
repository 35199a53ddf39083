package com.dalsaria.haqu.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 焦点动画：获得焦点时放大、失去时还原，列表到边时抖动一下。
 */
public class ScaleAnimator {

    /**
     * Scales the view from one factor to another around its centre, on both axes.
     */
    public static void scaleView(View view, float from, float to, int duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setScaleX(from);
        view.setScaleY(from);
        view.animate().scaleX(to).scaleY(to).setDuration(duration).start();
    }

    /**
     * Bounces the view a few pixels towards the edge it hit and back: horizontal moves along x,
     * forward means towards the end (right or down), otherwise towards the start.
     */
    public static void shakeView(View view, boolean horizontal, boolean forward) {
        if (view == null) {
            return;
        }
        float d = forward ? 12f : -12f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, horizontal ? "translationX" : "translationY",
                0f, d, -d / 2, d / 4, 0f);
        animator.setDuration(300);
        animator.start();
    }
}
