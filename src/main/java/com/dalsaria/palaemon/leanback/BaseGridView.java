package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * RecyclerView for D-pad use. The selected position follows the focused item, GridLayoutManager
 * moves focus one item (one row in a grid) per key and holds it at both ends of the list, and
 * focus that enters the list from outside lands on the selected item. Keys that neither the items,
 * the list nor a focus link at its end took go to the OnUnhandledKeyListener before focus moves.
 */
public abstract class BaseGridView extends RecyclerView implements ItemViewHolder {

    /**
     * 列表事件：选中项改变，以及焦点到达列表两端（撞墙）。
     */
    public interface OnBaseGridViewListener {
        void onGridViewEvent(RecyclerView recyclerView);

        void onGridViewHitTheWall();
    }

    /**
     * The position focus is waiting for while the list scrolls to it, or NO_POSITION.
     */
    int pendingPosition = NO_POSITION;
    private int selectedPosition;
    View selectedChild;
    private OnChildViewHolderSelectedListener childSelectedListener;
    private OnUnhandledKeyListener unhandledKeyListener;
    private OnBaseGridViewListener baseGridViewListener;
    private boolean useOriginKeyDownTime = true;
    private boolean searchingLink;
    private long keyInterval;
    private long lastKeyDownTime;

    public BaseGridView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(this, orientation));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        select(position, false);
    }

    public void setSelectedPositionSmooth(int position) {
        select(position, true);
    }

    /**
     * While the list has focus, focus goes to the new position, at once or after the scroll.
     */
    private void select(int position, boolean smooth) {
        View view = getLayoutManager().findViewByPosition(position);
        setSelection(position, view);
        if (view != null && hasFocus()) {
            view.requestFocus();
        } else if (view == null && hasFocus()) {
            pendingPosition = position;
        }
        if (smooth) {
            super.smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
    }

    /**
     * As in leanback, a smooth scroll to a position selects it too.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        select(position, true);
    }

    private void setSelection(int position, View child) {
        if (position == selectedPosition && child == selectedChild) {
            return;
        }
        selectedPosition = position;
        selectedChild = child;
        if (childSelectedListener != null) {
            childSelectedListener.onChildViewHolderSelected(this, child == null ? null : getChildViewHolder(child), position, 0);
        }
        if (baseGridViewListener != null) {
            baseGridViewListener.onGridViewEvent(this);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            setSelection(position, child);
        }
    }

    /**
     * From outside, only the selected item is offered, so focus enters at the selection.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus()) {
            View selected = getLayoutManager().findViewByPosition(selectedPosition);
            if (selected != null) {
                int count = views.size();
                selected.addFocusables(views, direction, focusableMode);
                if (views.size() > count) {
                    return;
                }
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    /**
     * As in leanback, a focused item that goes (a data change without stable ids removes every
     * item) leaves the focus on the list itself, not on the window's first focusable.
     */
    @Override
    public void removeViewAt(int index) {
        if (getChildAt(index).hasFocus()) {
            requestFocus();
        }
        super.removeViewAt(index);
    }

    /**
     * While the list lays out or scrolls, it keeps a focus it is given itself.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (isComputingLayout()) {
            return false;
        }
        View selected = getLayoutManager().findViewByPosition(selectedPosition);
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * While the list itself holds the focus (an item went, or it had none), RecyclerView doesn't
     * pass it on after a layout (it would to the first item): onLayout gives it to the selected one.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setPreserveFocusAfterLayout(!gainFocus);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        // Leaving the list: a focus link set for this direction wins.
        if ((next == null || next != focused && !isDescendant(next)) && moveFocusOut(direction)) {
            return getRootView().findFocus();
        }
        return next;
    }

    /**
     * Called by GridLayoutManager when focus can go no further in the list.
     */
    View onHitTheWall(View focused, int direction) {
        if (baseGridViewListener != null && !searchingLink) {
            baseGridViewListener.onGridViewHitTheWall();
        }
        return moveFocusOut(direction) ? getRootView().findFocus() : focused;
    }

    /**
     * Moves focus to the view linked in this direction. False when there is none.
     */
    protected boolean moveFocusOut(int direction) {
        return false;
    }

    private boolean isDescendant(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == this) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isFocused()) {
            pendingPosition = selectedPosition;
        }
        // As in leanback, the selected item is reported once it is laid out, not only on focus.
        View selected = getLayoutManager().findViewByPosition(selectedPosition);
        if (selected != null) {
            setSelection(selectedPosition, selected);
        }
        focusPending();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            focusPending();
        }
    }

    private void focusPending() {
        View view = pendingPosition == NO_POSITION ? null : getLayoutManager().findViewByPosition(pendingPosition);
        if (view != null) {
            pendingPosition = NO_POSITION;
            if (hasFocus()) {
                view.requestFocus();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without the original key timing, key-downs within keyInterval ms of the last one are
        // swallowed.
        if (!useOriginKeyDownTime && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getEventTime() - lastKeyDownTime < keyInterval) {
                return true;
            }
            lastKeyDownTime = event.getEventTime();
        }
        return super.dispatchKeyEvent(event) || leftThroughLink(event)
                || unhandledKeyListener != null && unhandledKeyListener.onUnhandledKey(event);
    }

    /**
     * At either end of the list a focus link takes its key before the OnUnhandledKeyListener, as
     * the palaemon views' links take theirs while the key is dispatched: true when it moved focus.
     * The focus search that follows the key reports the wall.
     */
    private boolean leftThroughLink(KeyEvent event) {
        int code = event.getKeyCode();
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? FOCUS_RIGHT : 0;
        View focused = findFocus();
        if (event.getAction() != KeyEvent.ACTION_DOWN || direction == 0 || focused == null) {
            return false;
        }
        searchingLink = true;
        getLayoutManager().onInterceptFocusSearch(focused, direction);
        searchingLink = false;
        return !hasFocus();
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        childSelectedListener = listener;
    }

    public void setOnUnhandledKeyListener(OnUnhandledKeyListener listener) {
        unhandledKeyListener = listener;
    }

    public void setOnBaseGridViewListener(OnBaseGridViewListener listener) {
        baseGridViewListener = listener;
    }

    public void setOnKeyInterval(long keyInterval) {
        this.keyInterval = keyInterval;
    }

    public void setUseOriginKeyDownTime(boolean useOriginKeyDownTime) {
        this.useOriginKeyDownTime = useOriginKeyDownTime;
    }
}
