/*
 * Scales a view between two factors on both axes, using the duration from FocusConfig. It uses a
 * property animator when FocusConfig is enabled and a view animation otherwise.
 */
package com.dalsaria.palaemon.util2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationUtils {
    public static void animateScale(View view, float fromScale, float toScale) {
        if (FocusConfig.getInstance().isEnabled()) {
            // Animates the scaleX and scaleY properties themselves, so the final scale stays set
            // on the view.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{fromScale, toScale}), PropertyValuesHolder.ofFloat("scaleY", new float[]{fromScale, toScale})});
            animator.setInterpolator(FocusConfig.getInstance().getInterpolator());
            animator.setDuration((long)FocusConfig.getInstance().getDuration()).start();
        } else {
            // The pivot is the view's centre, computed with integer division: a width of 101 gives
            // a pivot of 50. setFillAfter keeps the final scale after the animation ends instead
            // of snapping back.
            ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, (float)(view.getWidth() / 2), (float)(view.getHeight() / 2));
            animation.setDuration((long)FocusConfig.getInstance().getDuration());
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }

    }
}
