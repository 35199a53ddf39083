/*
 * A ViewPager that ignores touch and its own key paging: intercepting, touch handling and
 * executeKeyEvent all return false, so pages change only through setCurrentItem calls from code.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class NotScrollTvViewPager extends ViewPager {

    public NotScrollTvViewPager(Context context) {
        super(context);
    }

    public NotScrollTvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Passes through unchanged; this is the path left for changing pages.
        super.setCurrentItem(item, smoothScroll);
    }
}
