/*
 * Gives an image widget directional focus navigation and focus styling by passing every focus call
 * to one FocusViewSystem built for this view. Construction creates the delegate in init. When an
 * AttributeSet is supplied, construction then asks the delegate to read its attributes; the
 * context-only path does not. Neighbour links, moves, listeners, the enlargement ratio and the
 * background resource are all held by that delegate, which the FocusStyle getters query.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.palaemon.focus.FocusViewSystem;
import com.dalsaria.palaemon.listener.FocusChangeListener;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.listener.OnPalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;

public class DBImageView extends GonImageView implements FocusStyle {
    /**
     * Set once in init; it stays null until a constructor runs init, and no method below checks
     * for null.
     */
    FocusViewSystem mPalaemonFocusViewSystemDelegate;

    public DBImageView(Context context) {
        // Null attributes go to the superclass and loadAttributes is skipped, so only the
        // delegate's defaults apply.
        super(context, null);
        init();
    }

    public DBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must follow init because init creates the delegate this line calls; the reverse order
        // would throw a NullPointerException.
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    public DBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    private void init() {
        // Binds a fresh delegate to this image view, one per instance.
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
    }

    public void requestPalaemonFocus() {
        // Sends the focus request through the delegate instead of the platform requestFocus.
        mPalaemonFocusViewSystemDelegate.requestFocus();
    }

    public boolean left() {
        // The four move methods pass the delegate's boolean result straight back to the caller.
        return mPalaemonFocusViewSystemDelegate.moveLeft();
    }

    public boolean up() {
        return mPalaemonFocusViewSystemDelegate.moveUp();
    }

    public boolean right() {
        return mPalaemonFocusViewSystemDelegate.moveRight();
    }

    public boolean down() {
        return mPalaemonFocusViewSystemDelegate.moveDown();
    }

    public void setFocusLeftId(int id) {
        // For each direction, one setter takes an id and another takes a View, each calling its
        // own delegate setter.
        mPalaemonFocusViewSystemDelegate.setLeftId(id);
    }

    public void setFocusLeftView(View view) {
        mPalaemonFocusViewSystemDelegate.setLeftView(view);
    }

    public void setFocusRightId(int id) {
        mPalaemonFocusViewSystemDelegate.setRightId(id);
    }

    public void setFocusRightView(View view) {
        mPalaemonFocusViewSystemDelegate.setRightView(view);
    }

    public void setFocusUpId(int id) {
        mPalaemonFocusViewSystemDelegate.setUpId(id);
    }

    public void setFocusUpView(View view) {
        mPalaemonFocusViewSystemDelegate.setUpView(view);
    }

    public void setFocusDownId(int id) {
        mPalaemonFocusViewSystemDelegate.setDownId(id);
    }

    public void setFocusDownView(View view) {
        mPalaemonFocusViewSystemDelegate.setDownView(view);
    }

    public void setOnPalaemonFocusListener(FocusChangeListener listener) {
        mPalaemonFocusViewSystemDelegate.setFocusChangeListener(listener);
    }

    public void setOnPalaemonKeyListener(OnPalaemonKeyListener listener) {
        mPalaemonFocusViewSystemDelegate.setKeyListener(listener);
    }

    /**
     * @param ratio 获得焦点之后放大的系数
     */
    public void setOnFocusRatio(float ratio) {
        // The value lives in the delegate, where getOnFocusRatio reads it.
        mPalaemonFocusViewSystemDelegate.setFocusRatio(ratio);
    }

    @Override
    public float getOnFocusRatio() {
        // Reading through the delegate means the FocusStyle getters always match the last values
        // given to the setters.
        return mPalaemonFocusViewSystemDelegate.getOnFocusRatio();
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return mPalaemonFocusViewSystemDelegate.getOnFocusBgRes();
    }

    public void setOnFocusBgRes(FocusBgRes res) {
        mPalaemonFocusViewSystemDelegate.setFocusBgRes(res);
    }

}
