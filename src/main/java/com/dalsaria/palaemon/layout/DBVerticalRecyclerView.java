package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.palaemon.focus.FocusViewSystem;
import com.dalsaria.palaemon.leanback.VerticalGridView;

/**
 * Vertical grid with palaemon focus links: when focus would leave the list, or stops at its
 * first or last row, the view linked in that direction takes it.
 */
public class DBVerticalRecyclerView extends VerticalGridView {
    FocusViewSystem mPalaemonFocusViewSystemDelegate;

    public DBVerticalRecyclerView(Context context) {
        super(context);
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
    }

    public DBVerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DBVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    public void setFocusRightView(View view) {
        mPalaemonFocusViewSystemDelegate.setRightView(view);
    }

    public void setFocusUpView(View view) {
        mPalaemonFocusViewSystemDelegate.setUpView(view);
    }

    @Override
    protected boolean moveFocusOut(int direction) {
        return moveFocus(mPalaemonFocusViewSystemDelegate, direction);
    }

    /**
     * Moves focus to the view the links name in this direction; false when there is none. Both
     * palaemon grids leave through it.
     */
    static boolean moveFocus(FocusViewSystem links, int direction) {
        switch (direction) {
            case FOCUS_LEFT:
                return links.moveLeft();
            case FOCUS_UP:
                return links.moveUp();
            case FOCUS_RIGHT:
                return links.moveRight();
            case FOCUS_DOWN:
                return links.moveDown();
            default:
                return false;
        }
    }

    /**
     * Space the list keeps above its first item (that item's decoration inset).
     */
    public int getTopSpace() {
        return getChildCount() > 0 ? getLayoutManager().getTopDecorationHeight(getChildAt(0)) : 0;
    }

    /**
     * Space the list keeps below its last item.
     */
    public int getBottomSpace() {
        return getChildCount() > 0 ? getLayoutManager().getBottomDecorationHeight(getChildAt(getChildCount() - 1)) : 0;
    }
}
