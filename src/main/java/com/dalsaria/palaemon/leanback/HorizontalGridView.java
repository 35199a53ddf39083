/*
 * Horizontal BaseGridView. Each constructor chains to the three-argument one, which passes
 * RecyclerView.HORIZONTAL and, from the shorter ones, a default style of 0 to BaseGridView.
 */
package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A BaseGridView that scrolls horizontally, in one row.
 */
public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, RecyclerView.HORIZONTAL);
    }
}
