package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The default view a FocusHighlighter draws the focus frame into.
 */
public class FocusableContainer extends DBDrawView {

    public FocusableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
