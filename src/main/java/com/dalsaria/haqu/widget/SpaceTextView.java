package com.dalsaria.haqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose letter spacing is given in pixels rather than in ems.
 */
public class SpaceTextView extends TextView {

    public SpaceTextView(Context context) {
        super(context);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Spacing in pixels between letters, at the current text size.
     */
    public void setLetterSpacingPx(float spacing) {
        setLetterSpacing(spacing / getTextSize());
    }
}
