/*
 * Vertical BaseGridView whose column count sets the span of its grid layout manager. With an
 * optional fixed column width, the column count also sets the list's own measured width.
 */
package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A BaseGridView that scrolls vertically, in numColumns columns.
 */
public class VerticalGridView extends BaseGridView {
    /**
     * Defaults to one column. onMeasure reads it, and setNumColumns stores it whether or not a
     * grid layout manager is set.
     */
    private int numColumns = 1;
    private int columnWidth;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, RecyclerView.VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        // Only a support GridLayoutManager, which the leanback one extends, has a span count to
        // update.
        if (getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager) {
            ((android.support.v7.widget.GridLayoutManager) getLayoutManager()).setSpanCount(numColumns);
        }
    }

    public int getNumColumns() {
        return numColumns;
    }

    /**
     * Columns share the width the list is given; a list that sizes itself is as wide as its
     * columns.
     */
    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mode = MeasureSpec.getMode(widthSpec);
        // An EXACTLY width from the parent always wins, and a columnWidth of 0 changes nothing.
        // Example: columnWidth 200, 3 columns and padding 10 on each side give 620, which is cut
        // to 500 under AT_MOST 500 and kept as 620 under UNSPECIFIED.
        if (columnWidth > 0 && mode != MeasureSpec.EXACTLY) {
            int width = columnWidth * numColumns + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthSpec));
            }
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
