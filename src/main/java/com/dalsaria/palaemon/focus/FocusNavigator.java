/*
 * Moves D-pad focus away from one ViewGroup to a chosen target view for each direction, and hands
 * out a focus scale ratio and background through FocusStyle. The constructor installs a key
 * listener that first offers each key-down to an optional OnPalaemonKeyListener and, for the four
 * arrows, falls back to the matching move method. A move looks the target up by resource id in the
 * Activity's decor view, or else uses a directly set View. Before asking the target for focus, it
 * makes the target focusable and clears FOCUS_BLOCK_DESCENDANTS on its ancestors. Ids and the
 * ratio can come from XML through loadAttributes or from the setters.
 */
package com.dalsaria.palaemon.focus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.listener.FocusChangeListener;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.listener.OnPalaemonKeyListener;

/**
 * Attaches D-pad handling to one ViewGroup and moves focus to a target per direction. It also
 * supplies the focus ratio and background through FocusStyle.
 */
public class FocusNavigator implements FocusStyle {

    /**
     * Receives the ViewGroup's own focus gains and losses, forwarded unchanged by the
     * constructor's listener.
     */
    private FocusChangeListener mFocusChangeListener;
    /**
     * A value of -1 means no id is set for that direction, and the move methods then skip the id
     * lookup.
     */
    private int leftId         = -1;
    private int upId           = -1;
    private int rightId        = -1;
    private int downId         = -1;

    //获焦放大比例
    private float               mFocusRatio      = 1f;
    //获焦边框
    private FocusBgRes          mFocusBgRes;
    /**
     * These views are fallback targets, used only when the id for the same direction is unset or
     * not found in mRootView.
     */
    private View                leftView;
    private View                rightView;
    private View                upView;
    private View                downView;
    private ViewGroup           mViewGroup;
    /**
     * The decor view of the enclosing Activity, used to find target ids anywhere in the window; it
     * stays null if no Activity is found in the context chain.
     */
    private View                mRootView;
    private OnPalaemonKeyListener mKeyListener;

    public FocusNavigator(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
        this.mViewGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only key-down events are handled, so key-up always returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Short-circuit order: if the custom listener returns true the key is
                            // consumed and no focus move happens; otherwise the result of moveUp
                            // decides whether the key is consumed.
                            result = (mKeyListener != null && mKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_UP, event)) || moveUp();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            result = (mKeyListener != null && mKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_DOWN, event)) || moveDown();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            result = (mKeyListener != null && mKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_LEFT, event)) || moveLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            result = (mKeyListener != null && mKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_RIGHT, event)) || moveRight();
                            break;
                        default:
                            // Keys other than the arrows are never handled here unless the custom
                            // listener takes them.
                            if (null != mKeyListener) {
                                result = mKeyListener.onPalaemonKeyListener(v, event.getKeyCode(), event);
                            }
                            break;
                    }
                }
                return result;
            }
        });
        mViewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View rootView, boolean hasFocus) {
                if (null != mFocusChangeListener) {
                    mFocusChangeListener.onFocusChange(rootView, hasFocus);
                }
            }
        });

        // The instanceof test below is false for null, so mRootView is left null when no Activity
        // is found.
        Activity last = findActivity(mViewGroup);

        if (last instanceof Activity) {
            this.mRootView = last.getWindow().getDecorView();
        }
    }

    public void setKeyListener(OnPalaemonKeyListener keyListener) {
        mKeyListener = keyListener;
    }

    /**
     * Reads the direction ids and ratio from the PalaemonView styleable; attributes that are
     * absent keep the current field values as defaults.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            leftId = typedArray.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, leftId);
            rightId = typedArray.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, rightId);
            upId = typedArray.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, upId);
            downId = typedArray.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, downId);

            mFocusRatio = typedArray.getFloat(R.styleable.PalaemonView_pal_focus_ratio, mFocusRatio);
            // Read after pal_focus_ratio, so when both attributes are present
            // pal_focus_dimen_ratio wins.
            mFocusRatio = typedArray.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, mFocusRatio);
        }
        finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        mFocusChangeListener = focusChangeListener;
    }

    public void requestFocus() {
        if (null != mViewGroup) {
            mViewGroup.requestFocus();
        }
    }

    /**
     * Returns true when a target was chosen and asked for focus, not when focus actually moved; it
     * returns false when neither the id nor the fallback view yields a target. The other three
     * move methods follow the same steps with their own direction.
     */
    public boolean moveLeft() {
        boolean result = true;

        // Logs before the lookup, passing the id result or null when there is no root view.
        this.logFocus("left", this.leftView, this.leftId, null == this.mRootView ? null : this.mRootView.findViewById(this.leftId));

        // The id path needs the root view, a set id and a view found under that id. For example,
        // leftId is set but findViewById returns null, so control falls to leftView.
        if (null != mViewGroup && null != mRootView && leftId != -1 && mRootView.findViewById(leftId) != null) {
            View view = mRootView.findViewById(leftId);
            // Forced focusable so that requestFocus is not refused by a target that was not
            // focusable.
            view.setFocusable(true);
            // Must run before requestFocus, because a blocking ancestor would stop the target from
            // taking focus.
            this.prepareFocusPath(view);
            view.requestFocus(View.FOCUS_LEFT);
        }
        else if (null != mViewGroup && null != leftView) {
            leftView.setFocusable(true);
            this.prepareFocusPath(leftView);
            leftView.requestFocus(View.FOCUS_LEFT);
        }
        else {
            result = false;
        }

        return result;
    }

    public boolean moveUp() {
        boolean result = true;

        this.logFocus("up", this.upView, this.upId, null == this.mRootView ? null : this.mRootView.findViewById(this.upId));
        if (null != mViewGroup && null != mRootView && upId != -1 && mRootView.findViewById(upId) != null) {
            View view = mRootView.findViewById(upId);
            view.setFocusable(true);
            this.prepareFocusPath(view);
            view.requestFocus(View.FOCUS_UP);
        }
        else if (null != mViewGroup && null != upView) {
            upView.setFocusable(true);
            this.prepareFocusPath(upView);
            upView.requestFocus(View.FOCUS_UP);
        }
        else {
            result = false;
        }

        return result;
    }

    public boolean moveRight() {
        boolean result = true;

        this.logFocus("right", this.rightView, this.rightId, null == this.mRootView ? null : this.mRootView.findViewById(this.rightId));
        if (null != mViewGroup && null != mRootView && rightId != -1 && mRootView.findViewById(rightId) != null) {
            View view = mRootView.findViewById(rightId);
            view.setFocusable(true);
            this.prepareFocusPath(view);
            view.requestFocus(View.FOCUS_RIGHT);
        }
        else if (null != mViewGroup && null != rightView) {
            rightView.setFocusable(true);
            this.prepareFocusPath(rightView);
            rightView.requestFocus(View.FOCUS_RIGHT);
        }
        else {
            result = false;
        }

        return result;
    }

    public boolean moveDown() {
        boolean result = true;

        this.logFocus("down", this.downView, this.downId, null == this.mRootView ? null : this.mRootView.findViewById(this.downId));
        if (null != mViewGroup && null != mRootView && downId != -1 && mRootView.findViewById(downId) != null) {
            View view = mRootView.findViewById(downId);
            view.setFocusable(true);
            this.prepareFocusPath(view);
            view.requestFocus(View.FOCUS_DOWN);
        }
        else if (null != mViewGroup && null != downView) {
            downView.setFocusable(true);
            this.prepareFocusPath(downView);
            downView.requestFocus(View.FOCUS_DOWN);
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Each id and view setter only stores its value while mViewGroup is non-null.
     */
    public void setLeftId(int leftId) {
        if (null != mViewGroup) {
            this.leftId = leftId;
        }
    }

    public void setLeftView(View leftView) {
        if (null != mViewGroup) {
            this.leftView = leftView;
        }
    }

    public void setRightId(int rightId) {
        if (null != mViewGroup) {
            this.rightId = rightId;
        }
    }

    public void setRightView(View rightView) {
        if (null != mViewGroup) {
            this.rightView = rightView;
        }
    }

    public void setUpId(int upId) {
        if (null != mViewGroup) {
            this.upId = upId;
        }
    }

    public void setUpView(View upView) {
        if (null != mViewGroup) {
            this.upView = upView;
        }
    }

    public void setDownId(int downId) {
        if (null != mViewGroup) {
            this.downId = downId;
        }
    }

    public void setDownView(View downView) {
        if (null != mViewGroup) {
            this.downView = downView;
        }
    }

    /**
     * Overrides any ratio loaded from attributes; it is returned through getOnFocusRatio.
     */
    public void setFocusRatio(float ratio) {
        mFocusRatio = ratio;
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return mFocusBgRes;
    }

    public void setFocusBgRes(FocusBgRes focusBgRes) {
        this.mFocusBgRes = focusBgRes;
    }


    @Override
    public float getOnFocusRatio() {
        return mFocusRatio;
    }

    private Activity findActivity(View view) {
        Activity activity = null;
        // Unwraps ContextWrapper base contexts until an Activity is met or the context is no
        // longer a wrapper. The result is null when the chain holds no Activity.
        for (Context context = view.getContext(); (context instanceof ContextWrapper); context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
        }

        return activity;
    }

    private void logFocus(String direction, View v, int id, View findViewById) {
        // Debug dump of one move attempt under the palaemon_focus tag, sent on every arrow move.
        Log.d("palaemon_focus", this.getClass().getName() + "------------------\nthis: " + this + "\naction: " + direction + "\nmViewGroup: " + this.mViewGroup + "\nmRootView: " + this.mRootView + "\nactionView: " + v + "\nactionId: " + id + "\nfindActionViewById: " + findViewById);
    }

    // Unblocks descendant focus on the view and its ancestors so the view can take focus
    private void prepareFocusPath(View view) {
        View currentView = view;
        while (null != currentView) {
            // Only a blocking ViewGroup is changed, and it switches to FOCUS_AFTER_DESCENDANTS.
            // Other focusability settings are left as they are.
            if (currentView instanceof ViewGroup && ((ViewGroup) currentView).getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                ((ViewGroup) currentView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }

            // The walk stops at a view with no parent, or with a parent that is not a View.
            if (null == currentView.getParent() || !(currentView.getParent() instanceof View)) {
                break;
            }

            currentView = (View) currentView.getParent();
        }
    }
}
