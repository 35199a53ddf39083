package com.dalsaria.haqu.utils.screen;

import android.content.Context;

import com.dalsaria.palaemon.util.ScreenScaler;

/**
 * 按1920x1080的设计尺寸缩放长度和字号，数值来自 {@link ScreenScaler}。
 * Widths and x positions scale with the screen width, heights and y positions with the height,
 * and sizes that are not tied to one axis (spacing, padding, text) with the shorter side.
 */
public class ScaleUtils {

    public static void init(Context context) {
        ScreenScaler.init(context);
    }

    public static int scaleWidth(int width) {
        return ScreenScaler.scaleWidth(width);
    }

    public static int scaleHeight(int height) {
        return ScreenScaler.scaleHeight(height);
    }

    public static int scaleX(int x) {
        return scaleWidth(x);
    }

    public static int scaleY(int y) {
        return scaleHeight(y);
    }

    public static int getScaleW(int width) {
        return scaleWidth(width);
    }

    public static int getScaleH(int height) {
        return scaleHeight(height);
    }

    public static int scale(int size) {
        return ScreenScaler.scaleMin(size);
    }

    public static int scaleSize(int size) {
        return scale(size);
    }

    public static int scaleSpacing(int spacing) {
        return scale(spacing);
    }

    /**
     * The design pixel size as an sp value for {@code TextView.setTextSize(float)}.
     */
    public static float scaleTextSize(int textSize) {
        return scale(textSize) / ScreenScaler.getScaledDensity();
    }

    public static float scaleText(int textSize) {
        return scaleTextSize(textSize);
    }

    public static float scaleFont(int textSize) {
        return scaleTextSize(textSize);
    }
}
