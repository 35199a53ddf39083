/*
 * Builds one FocusViewSystem delegate over this RelativeLayout in each constructor; the
 * attribute-taking path also loads the delegate's settings from the given AttributeSet, and the
 * two setters hand left and down link views to that same delegate.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.palaemon.focus.FocusViewSystem;

/**
 * RelativeLayout with the shared focus delegate: while it has focus, D-pad keys move to the
 * linked views.
 */
public class DBRelativeLayout extends RelativeLayout {
    FocusViewSystem mPalaemonFocusViewSystemDelegate;

    public DBRelativeLayout(Context context) {
        super(context);
        // A layout made in code loads no attributes, so its links come only from the setters.
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
    }

    public DBRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    public void setFocusLeftView(View view) {
        mPalaemonFocusViewSystemDelegate.setLeftView(view);
    }

    public void setFocusDownView(View view) {
        mPalaemonFocusViewSystemDelegate.setDownView(view);
    }
}
