package com.dalsaria.haqu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 焦点框：shows the focus picture while its item has focus; null hides it.
 */
public class HQFocusView extends View {

    public HQFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusPic(Drawable drawable) {
        setBackground(drawable);
    }

    public void setFocusPic(int resId) {
        setBackgroundResource(resId);
    }
}
