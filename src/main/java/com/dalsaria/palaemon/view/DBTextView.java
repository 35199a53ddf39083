/*
 * Gives a text widget the same delegated focus navigation and styling as its sibling widgets
 * through one FocusViewSystem, and adds marquee control on top. startMarquee cancels any pending
 * marquee task, creates a SelectedRunnable on first use and posts it 500 ms later. stopMarquee
 * cancels the task and clears the selected state. Detaching from the window cancels the runnable
 * and drops it, so a later start builds a fresh one. isFocused also reports true when the private
 * flag is set, whatever the platform focus state.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.palaemon.focus.FocusViewSystem;
import com.dalsaria.palaemon.listener.FocusChangeListener;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.listener.OnPalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.util2.SelectedRunnable;

import java.lang.ref.WeakReference;

public class DBTextView extends GonTextView implements FocusStyle {
    /**
     * Package-private and assigned in init; null until a constructor has run init.
     */
    FocusViewSystem mPalaemonFocusViewSystemDelegate;
    /**
     * The marquee task receives this weak reference rather than the view itself, so the task gets
     * no strong reference to the view through it.
     */
    private WeakReference<DBTextView> weakReference = new WeakReference<DBTextView>(this);
    /**
     * Created lazily by startMarquee and reset to null on detach; it is null before the first
     * start.
     */
    private Runnable runnableMarquee;
    /**
     * Read by isFocused; when true, the view reports focus even if the platform does not.
     */
    private boolean isFocused;

    public DBTextView(Context context) {
        super(context, null);
        init();
    }

    public DBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init runs first because loadAttributes is called on the delegate that init creates.
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    public DBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    private void init() {
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
    }

    @Override
    public boolean isFocused() {
        // Either source being true makes this return true; for example, a flag of false and
        // platform focus of true gives true.
        return isFocused || super.isFocused();
    }

    /**
     * 开启跑马灯模式
     */
    @Override
    public void startMarquee() {
        // Cancelling first means repeated calls restart the wait instead of stacking tasks; for
        // example, calls at 0 ms and 300 ms leave one task due at 800 ms.
        removeCallbacks(runnableMarquee);
        if (runnableMarquee == null) {
            runnableMarquee = new SelectedRunnable(weakReference);
        }
        postDelayed(runnableMarquee, 500);
    }

    /**
     * 关闭跑马灯模式
     */
    @Override
    public void stopMarquee() {
        // Cancels any pending start task; the selected state is then cleared whether or not a task
        // was waiting.
        removeCallbacks(runnableMarquee);
        setSelected(false);
    }

    public void setInteractKeyDuration(int duration) {
        // Forwards the duration unchanged to the delegate's key interval setting.
        mPalaemonFocusViewSystemDelegate.setKeyInterval(duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnableMarquee);
        // Clearing the field makes the next startMarquee build a new SelectedRunnable instead of
        // reusing the old one.
        runnableMarquee = null;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Delegates straight to the superclass, so focus requests behave exactly as inherited.
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * 请求焦点
     */
    public void requestPalaemonFocus() {
        mPalaemonFocusViewSystemDelegate.requestFocus();
    }

    public boolean left() {
        // Direction methods return the delegate's boolean unchanged.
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
        // Each direction has an id setter and a View setter, and each calls its own delegate
        // method.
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
    public void setFocusRightId(int id) {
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
        mPalaemonFocusViewSystemDelegate.setFocusChangeListener(listener);
    }

    public void setOnPalaemonKeyListener(OnPalaemonKeyListener listener) {
        mPalaemonFocusViewSystemDelegate.setKeyListener(listener);
    }

    /**
     * @param ratio 获得焦点之后放大的系数
     */
    public void setOnFocusRatio(float ratio) {
        mPalaemonFocusViewSystemDelegate.setFocusRatio(ratio);
    }

    @Override
    public float getOnFocusRatio() {
        // The ratio set through setOnFocusRatio is read back from the same delegate.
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
