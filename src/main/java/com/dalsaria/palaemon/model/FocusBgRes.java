/*
 * Describes a focus frame: a draw mode, border and padding sizes for each side, a resource id, and
 * the visible and animated flags it exposes through IOnFocusBgDrawable. The constructor sets the
 * mode and the eight sizes. Both flags start true and change only through their setters, and
 * isFocusDisabled reports the inverse of visible.
 */
package com.dalsaria.palaemon.model;

import com.dalsaria.palaemon.drawable.IOnFocusBgDrawable;
import com.dalsaria.palaemon.focus.FocusHighlighter;

public class FocusBgRes implements IOnFocusBgDrawable {

    /**
     * Resource id; it is 0 until setResId is called.
     */
    private int resId;
    private boolean changed;
    private boolean visible = true;
    private boolean animated = true;
    /**
     * 焦点绘制的类型
     */
    public FocusHighlighter.FocusDrawMode style = FocusHighlighter.FocusDrawMode.eight;
    /**
     * 四条边（left, top, right, bottom）
     */
    public int borderLeft;
    public int borderTop;
    public int borderRight;
    public int borderBottom;
    /**
     * 内边距（left, top, right, bottom）
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    /**
     * Sizes are stored as given with no range checks, so zero or negative values pass through
     * unchanged.
     */
    public FocusBgRes(FocusHighlighter.FocusDrawMode style, int borderLeft, int borderTop, int borderRight, int borderBottom,
                      int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.style = style;

        this.borderLeft = borderLeft;
        this.borderTop = borderTop;
        this.borderRight = borderRight;
        this.borderBottom = borderBottom;

        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isChanged() {
        return changed;
    }

    @Override
    public boolean isAnimated() {
        return animated;
    }

    @Override
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * A background that is not visible turns the focus frame off.
     */
    @Override
    public boolean isFocusDisabled() {
        return !visible;
    }
}
