/*
 * Holds process-wide focus animation settings in a singleton created on first access: an
 * interpolator, a duration of 200 ms by default, an enable flag and a spacing value.
 * ScaleAnimationUtils reads the flag to choose between a property animation and a view animation.
 */
package com.dalsaria.palaemon.util2;

import android.animation.TimeInterpolator;

public final class FocusConfig {
    private static FocusConfig instance;
    /**
     * Quadratic ease-out by default.
     */
    private TimeInterpolator interpolator = new QuadDecelerateInterpolator();
    private int duration = 200;
    private boolean enabled;
    private int spacing;

    private FocusConfig() {
    }

    /**
     * get的时候实例化
     */
    public static FocusConfig getInstance() {
        if (instance == null) {
            instance = new FocusConfig();
        }
        return instance;
    }


    public int getSpacing() {
        return this.spacing;
    }

    /**
     * 动画时长
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Returns the singleton so calls can be chained, as in getInstance().setDuration(300).
     */
    public FocusConfig setDuration(int duration) {
        this.duration = duration;
        return instance;
    }


    /**
     * 插补器
     */
    public TimeInterpolator getInterpolator() {
        return this.interpolator;
    }


    /**
     * 是否使用属性动画
     */
    public boolean isEnabled() {
        return this.enabled;
    }
}
