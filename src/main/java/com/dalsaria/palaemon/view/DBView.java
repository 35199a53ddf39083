/*
 * Gives a basic drawing view directional focus navigation and focus styling by handing its focus
 * calls to one FocusViewSystem bound to this view. Each constructor creates the delegate in init.
 * Constructors that receive an AttributeSet then let the delegate read attributes from it; the
 * context-only constructor does not. Neighbour links, moves, listeners, the enlargement ratio and
 * the background resource are all kept in the delegate, and the FocusStyle getters read them from
 * there. The id-based right-neighbour setter is marked deprecated, while its View-based
 * counterpart and the other directions are not.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.palaemon.focus.FocusViewSystem;
import com.dalsaria.palaemon.listener.FocusChangeListener;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.listener.OnPalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;

public class DBView extends GonView implements FocusStyle {
    /**
     * Assigned once in init and used without null checks by every method below, so it must be set
     * before any of them run.
     */
    FocusViewSystem mPalaemonFocusViewSystemDelegate;

    public DBView(Context context) {
        // Null attributes and no loadAttributes call mean a view built in code gets only the
        // delegate's defaults.
        super(context, null);
        init();
    }

    public DBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must follow init, since init creates the delegate this line calls; reversing them would
        // throw a NullPointerException.
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    public DBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    private void init() {
        // One delegate per view instance, constructed with this view.
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
    }



    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Passes directly to the superclass, leaving the inherited focus behaviour unchanged.
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * 此方法是提供外部调用，请求tv焦点的方法。
     */
    public void requestPalaemonFocus() {
        // The request goes through the delegate rather than the platform requestFocus.
        mPalaemonFocusViewSystemDelegate.requestFocus();
    }

    public boolean left() {
        // Returns the delegate's boolean for the move as is; up, right and down follow the same
        // pattern.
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

    /**
     * 设置焦点向左的连接
     *
     * @param id
     */
    public void setFocusLeftId(int id) {
        // Id-based and View-based setters exist for each direction and call separate delegate
        // setters.
        mPalaemonFocusViewSystemDelegate.setLeftId(id);
    }

    public void setFocusLeftView(View view) {
        mPalaemonFocusViewSystemDelegate.setLeftView(view);
    }

    /**
     * 设置焦点向右的连接
     *
     * @param id
     */
    @Deprecated
    public void setFocusRightId(int id) {
        // Still forwards to the delegate even though it is deprecated; setFocusRightView sets the
        // same direction by View reference.
        mPalaemonFocusViewSystemDelegate.setRightId(id);
    }

    public void setFocusRightView(View view) {
        mPalaemonFocusViewSystemDelegate.setRightView(view);
    }

    /**
     * 设置焦点向上的连接
     *
     * @param id
     */
    public void setFocusUpId(int id) {
        mPalaemonFocusViewSystemDelegate.setUpId(id);
    }

    public void setFocusUpView(View view) {
        mPalaemonFocusViewSystemDelegate.setUpView(view);
    }

    /**
     * 设置焦点向下的连接
     *
     * @param id
     */
    public void setFocusDownId(int id) {
        mPalaemonFocusViewSystemDelegate.setDownId(id);
    }

    public void setFocusDownView(View view) {
        mPalaemonFocusViewSystemDelegate.setDownView(view);
    }

    public void setOnPalaemonFocusListener(FocusChangeListener listener) {
        // The listener is held by the delegate, not by this class.
        mPalaemonFocusViewSystemDelegate.setFocusChangeListener(listener);
    }

    public void setOnPalaemonKeyListener(OnPalaemonKeyListener listener) {
        mPalaemonFocusViewSystemDelegate.setKeyListener(listener);
    }

    /**
     * @param ratio 获得焦点之后放大的系数
     */
    public void setOnFocusRatio(float ratio) {
        // The delegate stores the ratio that getOnFocusRatio reads back.
        mPalaemonFocusViewSystemDelegate.setFocusRatio(ratio);
    }

    @Override
    public float getOnFocusRatio() {
        // Both FocusStyle getters read from the delegate, so they reflect the last values passed
        // to the setters.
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
