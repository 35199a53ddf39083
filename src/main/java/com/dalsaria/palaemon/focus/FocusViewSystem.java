/*
 * Gives a host view D-pad navigation to explicitly named neighbours and supplies its focus
 * styling. The constructor installs a key listener and a focus listener on the host and resolves
 * the window's decor view once. loadAttributes and the setters then fill in the four neighbour
 * ids, the neighbour views and the focus ratio. On a key press the key listener throttles repeats
 * and offers the key to an optional OnPalaemonKeyListener; otherwise it calls the matching move
 * method, which looks the neighbour up by id under the decor view or falls back to the stored
 * view. Focus changes go to an optional FocusChangeListener, and the FocusStyle getters expose the
 * ratio and background config.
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

public class FocusViewSystem implements FocusStyle {

    /**
     * Time of the last accepted ACTION_DOWN. It starts at 0, so the first press passes the
     * throttle check.
     */
    private long lastKeyTime;
    /**
     * Minimum milliseconds between accepted key presses. The default of 0 lets every press
     * through.
     */
    private int keyInterval;
    private View hostView;
    /**
     * Decor view of the host's Activity, used to resolve neighbour ids anywhere in the window. It
     * stays null when no Activity is found in the host's context chain, which leaves only the
     * direct views for navigation.
     */
    private View rootView;

    /**
     * Neighbour resource ids, with -1 meaning unset. When an id resolves under rootView, that
     * target is used instead of the matching View field below.
     */
    private int leftId = -1;
    private int upId = -1;
    private int rightId = -1;
    private int downId = -1;

    /**
     * Direct neighbour references, used only when the id branch of the matching move method is not
     * taken.
     */
    private View leftView;
    private View upView;
    private View rightView;
    private View downView;

    /**
     * Value reported through getOnFocusRatio. It defaults to 1.0 and can be overridden from XML or
     * by setFocusRatio.
     */
    private float focusRatio = 1.0F;
    private FocusChangeListener focusChangeListener;
    private OnPalaemonKeyListener keyListener;
    private FocusBgRes focusBgRes;

    public FocusViewSystem(View hostView) {
        this.hostView = hostView;
        // Only ACTION_DOWN is handled. A press that comes less than keyInterval ms after the last
        // accepted one is consumed with no action: with an interval of 300, presses at 1000, 1200
        // and 1300 ms act at 1000 and 1300, and the one at 1200 returns true so it is swallowed.
        // An accepted press goes to keyListener first; if that returns true the move is skipped,
        // otherwise the move result decides whether the event is consumed.
        this.hostView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                Log.d("PalaemonFocusViewSystem", "keyEvent.getKeyCode():" + v + ":" + keyEvent.getKeyCode() + ":" + keyEvent.getAction());
                // Key-up and other actions return false, so default
                // handling still runs for them.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastKeyTime >= keyInterval) {
                        FocusViewSystem.this.lastKeyTime = currentTimeMillis;
                        switch (keyEvent.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return (keyListener != null && keyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_LEFT, keyEvent)) || moveLeft();
                            case KeyEvent.KEYCODE_DPAD_UP:
                                return (keyListener != null && keyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_UP, keyEvent)) || moveUp();
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return (keyListener != null && keyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_RIGHT, keyEvent)) || moveRight();
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return (keyListener != null && keyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_DOWN, keyEvent)) || moveDown();
                            default:
                                // Non-direction keys are consumed only if keyListener handles
                                // them.
                                return keyListener != null && keyListener.onPalaemonKeyListener(v, keyEvent.getKeyCode(), keyEvent);
                        }
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
        // The listener field is read when each change happens, so a listener set after
        // construction still receives changes.
        this.hostView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // Resolved only once, here. A host whose context does not wrap an Activity gets no
        // rootView, and id-based navigation then stays off for the life of this object.
        Activity activity = findActivity(this.hostView);
        if (activity instanceof Activity) {
            this.rootView = activity.getWindow().getDecorView();
        }
    }

    /**
     * Each attribute defaults to the current value, so a missing attribute keeps -1 or whatever a
     * setter stored earlier. pal_focus_dimen_ratio is read after pal_focus_ratio, so when both are
     * given it wins: a ratio of 1.1 and a dimen ratio of 1.2 give 1.2.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);

        try {
            leftId = a.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, leftId);
            rightId = a.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, rightId);
            upId = a.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, upId);
            downId = a.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, downId);

            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_ratio, focusRatio);
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, focusRatio);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }
    }


    public void setKeyInterval(int keyInterval) {
        this.keyInterval = keyInterval;
    }

    /**
     * Clears FOCUS_BLOCK_DESCENDANTS on the host and its ancestors first; otherwise a blocking
     * parent would keep the host from taking focus.
     */
    public void requestFocus() {
        if (hostView != null) {
            fixDescendantFocus(hostView);
            hostView.setFocusable(true);
            hostView.requestFocus();
        }
    }

    /**
     * Tries the leftId target under rootView first, then leftView. The target is made focusable
     * and its ancestors are unblocked before requestFocus. Returns true once a target exists,
     * whatever requestFocus returns. Returns false when there is none, so the key listener also
     * returns false and default handling can run.
     */
    public boolean moveLeft() {

        logFocusState("left", leftView, leftId, rootView == null ? null : rootView.findViewById(leftId));
        if (hostView != null && rootView != null && leftId != -1 && rootView.findViewById(leftId) != null) {
            View view = rootView.findViewById(leftId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_LEFT);
        } else if (hostView != null && leftView != null) {
            leftView.setFocusable(true);
            fixDescendantFocus(leftView);
            leftView.requestFocus(View.FOCUS_LEFT);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same order as moveLeft: upId first, then upView, with FOCUS_UP as the direction hint.
     */
    public boolean moveUp() {

        logFocusState("up", upView, upId, rootView == null ? null : rootView.findViewById(upId));
        if (hostView != null && rootView != null && upId != -1 && rootView.findViewById(upId) != null) {
            View view = rootView.findViewById(upId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_UP);
        } else if (hostView != null && upView != null) {
            upView.setFocusable(true);
            fixDescendantFocus(upView);
            upView.requestFocus(View.FOCUS_UP);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same order as moveLeft: rightId first, then rightView, with FOCUS_RIGHT as the direction
     * hint.
     */
    public boolean moveRight() {

        logFocusState("right", rightView, rightId, rootView == null ? null : rootView.findViewById(rightId));
        if (hostView != null && rootView != null && rightId != -1 && rootView.findViewById(rightId) != null) {
            View view = rootView.findViewById(rightId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_RIGHT);
        } else if (hostView != null && rightView != null) {
            rightView.setFocusable(true);
            fixDescendantFocus(rightView);
            rightView.requestFocus(View.FOCUS_RIGHT);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same pattern for the down direction: the downId lookup first, then downView, with FOCUS_DOWN
     * as the direction hint.
     */
    public boolean moveDown() {
        logFocusState("down", downView, downId, rootView == null ? null : rootView.findViewById(downId));
        if (hostView != null && rootView != null && downId != 0 && rootView.findViewById(downId) != null) {
            View view = rootView.findViewById(downId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_DOWN);
        } else if (hostView != null && downView != null) {
            downView.setFocusable(true);
            fixDescendantFocus(downView);
            downView.requestFocus(View.FOCUS_DOWN);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Ignored while there is no host view; every id and view setter below has the same guard.
     */
    public void setLeftId(int leftId) {
        if (hostView != null) {
            this.leftId = leftId;
        }
    }

    /**
     * A direct reference needs no rootView lookup, so it still works when no Activity was found.
     */
    public void setLeftView(View leftView) {
        if (hostView != null) {
            this.leftView = leftView;
        }
    }

    public void setRightId(int rightId) {
        if (hostView != null) {
            this.rightId = rightId;
        }
    }

    public void setRightView(View rightView) {
        if (hostView != null) {
            this.rightView = rightView;
        }
    }

    public void setUpId(int upId) {
        if (hostView != null) {
            this.upId = upId;
        }
    }

    public void setUpView(View upView) {
        if (hostView != null) {
            this.upView = upView;
        }
    }

    public void setDownId(int downId) {
        if (hostView != null) {
            this.downId = downId;
        }
    }

    public void setDownView(View downView) {
        if (hostView != null) {
            this.downView = downView;
        }
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setKeyListener(OnPalaemonKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Replaces any ratio read in loadAttributes; whichever call comes last wins.
     */
    public void setFocusRatio(float focusRatio) {
        this.focusRatio = focusRatio;
    }

    /**
     * 获取焦点背景配置
     */
    @Override
    public FocusBgRes getOnFocusBgRes() {
        return focusBgRes;
    }

    /**
     * 设置焦点背景配置
     */
    public void setFocusBgRes(FocusBgRes focusBgRes) {
        this.focusBgRes = focusBgRes;
    }

    /**
     * 获取焦点缩放比例
     */
    @Override
    public float getOnFocusRatio() {
        return this.focusRatio;
    }


    private Activity findActivity(View view) {
        // 通过View的Context属性不停的循环，直到找到Activity后返回，否则返回null
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            // 如果是Activity类型，则直接返回
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // 否则强转为ContextWrapper，然后获取baseContext继续寻找
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when the chain ends at a context that is not a ContextWrapper without meeting an
        // Activity, for example a view inflated with the application context.
        return null;
    }

    /**
     * Debug dump written before each move decision. It logs the stored view, the id and what the
     * id resolves to, which shows why a branch was or was not taken.
     */
    private void logFocusState(String action, View v, int actionId, View vById) {
        Log.d("palaemon_focus"
                , this.getClass().getName() + "------------------"
                        + "\nthis: " + this
                        + "\naction: " + action
                        + "\nmView: " + hostView
                        + "\nmRootView: " + rootView
                        + "\nactionView: " + v
                        + "\nactionId: " + actionId
                        + "\nfindActionViewById: " + vById
        );
    }

    /**
     * Walks from the given view through each View parent, switching FOCUS_BLOCK_DESCENDANTS to
     * FOCUS_AFTER_DESCENDANTS so that no ancestor vetoes the coming requestFocus; other settings
     * are left unchanged. The walk includes the view itself and stops at the first parent that is
     * not a View.
     */
    private void fixDescendantFocus(View hostView) {
        View root = hostView;
        while (root != null) {
            if (root instanceof ViewGroup && ((ViewGroup) root).getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                ((ViewGroup) root).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            if (root.getParent() != null && root.getParent() instanceof View) {
                root = ((View) root.getParent());
            } else {
                root = null;
            }
        }
    }
}
