package com.dalsaria.haqu.utils.screen;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.haqu.HaquApplication;

/**
 * Sets design-pixel sizes on views, size first: (view, width, height[, left, top[, right,
 * bottom]]). The layout itself is done by {@link LayoutUtils}.
 */
public class ViewLayoutUtils {

    /**
     * Reads the screen size of the running application.
     */
    public static void init() {
        ScaleUtils.init(HaquApplication.getInstance());
    }

    public static void layout(View view, int width, int height, int... margins) {
        LayoutUtils.applyLayout(view, margin(margins, 0), margin(margins, 1), margin(margins, 2),
                margin(margins, 3), width, height);
    }

    private static int margin(int[] margins, int index) {
        return index < margins.length ? margins[index] : 0;
    }

    public static void layoutView(View view, int width, int height, int... margins) {
        layout(view, width, height, margins);
    }

    public static void setLayout(View view, int width, int height, int... margins) {
        layout(view, width, height, margins);
    }

    public static void setSize(View view, int width, int height) {
        layout(view, width, height);
    }

    public static void setSizeAndMargins(View view, int width, int height, int... margins) {
        layout(view, width, height, margins);
    }

    /**
     * The design pixel size scaled to the screen, in pixels.
     */
    public static void setTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale((int) size));
    }

    public static int scale(int size) {
        return ScaleUtils.scale(size);
    }

    public static int scaleX(int x) {
        return ScaleUtils.scaleWidth(x);
    }

    public static int scaleY(int y) {
        return ScaleUtils.scaleHeight(y);
    }

    public static int scaleWidth(int width) {
        return ScaleUtils.scaleWidth(width);
    }

    public static int scaleHeight(int height) {
        return ScaleUtils.scaleHeight(height);
    }
}
