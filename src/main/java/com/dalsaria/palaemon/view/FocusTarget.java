package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.dalsaria.palaemon.focus.RectHelper;

/**
 * A view the focus frame can be drawn into instead of the default container, for focus rects
 * that fall inside its window bounds.
 */
public class FocusTarget extends DBDrawView {
    /**
     * 在 window 中的位置，每次布局后更新
     */
    public Rect bounds = new Rect();

    public FocusTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(new RectHelper().getRectInWindow(this));
    }

    public boolean isActive() {
        return isShown();
    }
}
