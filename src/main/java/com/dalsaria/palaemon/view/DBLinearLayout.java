/*
 * Gives a plain linear layout directional focus navigation and focus styling by passing every
 * focus call to one FocusViewSystem created around this view. Unlike several of its sibling
 * widgets, it extends the platform LinearLayout directly. Constructors build the delegate in init.
 * Only those given an AttributeSet then let the delegate read XML attributes. Neighbour links,
 * move requests, focus and key listeners, the enlargement ratio and the background resource are
 * all stored in that delegate, so the FocusStyle getters return what the setters stored.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsaria.palaemon.focus.FocusViewSystem;
import com.dalsaria.palaemon.listener.FocusChangeListener;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.listener.OnPalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;

public class DBLinearLayout extends LinearLayout implements FocusStyle {
    /**
     * Package-private and assigned only in init; any use before a constructor calls init would hit
     * a null reference.
     */
    FocusViewSystem mPalaemonFocusViewSystemDelegate;

    public DBLinearLayout(Context context) {
        // This constructor passes null attributes up and never calls loadAttributes, so the layout
        // uses delegate defaults.
        super(context,null);
        init();
    }

    public DBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init has to come before this line because it creates the delegate used here; swapping
        // them would throw a NullPointerException.
        mPalaemonFocusViewSystemDelegate.loadAttributes(context,attrs);
    }

    public DBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mPalaemonFocusViewSystemDelegate.loadAttributes(context,attrs);
    }

    private void init(){
        // Each layout instance gets its own delegate bound to itself.
        mPalaemonFocusViewSystemDelegate=new FocusViewSystem(this);
    }

    /**
     * 此方法是提供外部调用，请求tv焦点的方法。
     */
    public void requestPalaemonFocus(){
        // Calls the delegate's requestFocus instead of the platform method, so delegate-managed
        // focus handling is involved.
        mPalaemonFocusViewSystemDelegate.requestFocus();
    }

    public boolean left(){
        // Returns the delegate's boolean for a leftward move unchanged; the other three direction
        // methods work the same way.
        return mPalaemonFocusViewSystemDelegate.moveLeft();
    }

    public boolean up(){
        // Same pattern as left: the delegate's result for an upward move is returned as is.
        return mPalaemonFocusViewSystemDelegate.moveUp();
    }

    public boolean right(){
        return mPalaemonFocusViewSystemDelegate.moveRight();
    }

    public boolean down(){
        return mPalaemonFocusViewSystemDelegate.moveDown();
    }

    /**
     * 设置焦点向左的连接
     * @param id
     */
    public void setFocusLeftId(int id){
        // The id form and the View form for each direction go to separate delegate setters, so a
        // link can be named before the target view is available as an object.
        mPalaemonFocusViewSystemDelegate.setLeftId(id);
    }

    /**
     * 设置焦点向左的连接
     * @param view
     */
    public void setFocusLeftView(View view){
        mPalaemonFocusViewSystemDelegate.setLeftView(view);
    }

    /**
     * 设置焦点向右的连接
     * @param id
     */
    public void setFocusRightId(int id){
        mPalaemonFocusViewSystemDelegate.setRightId(id);
    }

    /**
     * 设置焦点向右的连接
     * @param view
     */
    public void setFocusRightView(View view){
        mPalaemonFocusViewSystemDelegate.setRightView(view);
    }

    /**
     * 设置焦点向上的连接
     * @param id
     */
    public void setFocusUpId(int id){
        mPalaemonFocusViewSystemDelegate.setUpId(id);
    }

    /**
     * 设置焦点向上的连接
     * @param view
     */
    public void setFocusUpView(View view){
        mPalaemonFocusViewSystemDelegate.setUpView(view);
    }

    /**
     * 设置焦点向下的连接
     * @param id
     */
    public void setFocusDownId(int id){
        mPalaemonFocusViewSystemDelegate.setDownId(id);
    }

    /**
     * 设置焦点向下的连接
     * @param view
     */
    public void setFocusDownView(View view){
        mPalaemonFocusViewSystemDelegate.setDownView(view);
    }

    public void setOnPalaemonFocusListener(FocusChangeListener listener){
        // The listener is stored in the delegate; this class keeps no reference of its own.
        mPalaemonFocusViewSystemDelegate.setFocusChangeListener(listener);
    }

    public void setOnPalaemonKeyListener(OnPalaemonKeyListener listener){
        mPalaemonFocusViewSystemDelegate.setKeyListener(listener);
    }

    /**
     * @param ratio 获得焦点之后放大的系数
     */
    public void setOnFocusRatio(float ratio) {
        // The delegate holds the value that getOnFocusRatio later reads back.
        mPalaemonFocusViewSystemDelegate.setFocusRatio(ratio);
    }

    @Override
    public float getOnFocusRatio() {
        // Both FocusStyle getters read from the delegate, so there is one store shared with the
        // setters.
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
