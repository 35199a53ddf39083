/*
 * Builds window-coordinate rects from a view's location and size and scales or offsets them in
 * place for the focus frame.
 */
package com.dalsaria.palaemon.focus;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

public class RectHelper {

    /**
     * Uses the view's width and height before any scale, so a grown view needs scaleRect.
     */
    public Rect getRectInWindow(@NonNull View view) {
        Rect rect = new Rect();
        int[] outLocation = new int[2];
        view.getLocationInWindow(outLocation);//获取焦点视图在window位置
        rect.left = outLocation[0];
        rect.right = rect.left + view.getWidth();
        rect.top = outLocation[1];
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    /**
     * 以视图中心为基准，按 ratio 相对视图当前缩放比例缩放矩形
     */
    public Rect scaleRect(@NonNull View view, @NonNull Rect rect, float ratio) {
        // Scales relative to the view's current scale. Example: width 200, scaleX 1 and ratio 1.1
        // move left out by 10 and give right = left + 220; with scaleX already 1.1 left stays put.
        rect.left = (int) ((float) rect.left - (ratio - view.getScaleX()) * (float) view.getWidth() / 2f);
        rect.top = (int) ((float) rect.top - (ratio - view.getScaleY()) * (float) view.getHeight() / 2f);
        rect.right = (int) ((float) rect.left + (float) view.getWidth() * ratio);
        rect.bottom = (int) ((float) rect.top + (float) view.getHeight() * ratio);
        return rect;
    }

    /**
     * Changes the given rect and returns that same object.
     */
    public Rect offsetRect(@NonNull Rect rect, int offsetX, int offsetY) {
        rect.offset(offsetX, offsetY);
        return rect;
    }
}
