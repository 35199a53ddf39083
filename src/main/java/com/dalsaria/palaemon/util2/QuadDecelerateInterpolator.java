/*
 * Quadratic ease-out: f(t) = (2 - t) * t maps 0 to 0, 0.5 to 0.75 and 1 to 1, so the motion is
 * fast at first and slows to a stop.
 */
package com.dalsaria.palaemon.util2;

import android.animation.TimeInterpolator;

public class QuadDecelerateInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (2f - input) * input;
    }
}
