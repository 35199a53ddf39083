/*
 * Scales pixel lengths laid out for a 1920x1080 design to the real screen, using static metrics
 * that init must fill first. Before init, every scale method returns 0.
 */
package com.dalsaria.palaemon.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按1920x1080的设计尺寸对长度进行屏幕缩放。
 */

public class ScreenScaler {
    private static int   screenWidth;
    private static int   screenHeight;
    private static float scaledDensity;//可针对字体而言，字体缩放和显示密度的比值
    // 以1080p为基准进行布局
    private static int   designWidth  = 1920;
    private static int   designHeight = 1080; // 16:9


    public static void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        scaledDensity = displayMetrics.scaledDensity;

        // Screen heights of exactly 672 and 1008 are replaced by 720 and 1080. This changes the
        // results of scaleHeight, scaleMin and scaleText.
        if (screenHeight == 672) {
            screenHeight = 720;
        }
        else if (screenHeight == 1008) {
            screenHeight = 1080;
        }
    }

    /**
     * Integer math truncates the result. For example, on a 1280-wide screen scaleWidth(100) =
     * 1280*100/1920 = 66.
     */
    public static int scaleWidth(int width) {
        return ((screenWidth * width) / designWidth);
    }

    public static int scaleHeight(int height) {
        return ((screenHeight * height) / designHeight);
    }


    public static float getScaledDensity() {
        return scaledDensity;
    }

    /**
     * Scales by the shorter side. On a 1280x720 screen, scaleMin(30) = 720*30/1080 = 20.
     */
    public static int scaleMin(int min) {
        return Math.min(screenWidth, screenHeight) * min / Math.min(designWidth, designHeight);
    }

    /**
     * Divides the scaled size by scaledDensity and truncates. For example, scaleMin(30) = 20 with
     * a density of 2 gives 10.
     */
    public static int scaleText(int textSize) {
        return (int) (scaleMin(textSize) / getScaledDensity());
    }
}
