package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.focus.FocusViewSystem;
import com.dalsaria.palaemon.leanback.HorizontalGridView;

/**
 * Horizontal grid with palaemon focus links: when focus would leave the row, or stops at its
 * first or last item, the view linked in that direction takes it.
 */
public class DBHorizontalRecyclerView extends HorizontalGridView {
    FocusViewSystem mPalaemonFocusViewSystemDelegate;

    public DBHorizontalRecyclerView(Context context) {
        super(context);
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
    }

    public DBHorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DBHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPalaemonFocusViewSystemDelegate = new FocusViewSystem(this);
        mPalaemonFocusViewSystemDelegate.loadAttributes(context, attrs);
    }

    /**
     * 设置焦点向左的连接，id 在整个窗口中查找
     */
    public void setFocusLeftId(int id) {
        mPalaemonFocusViewSystemDelegate.setLeftId(id);
    }

    @Override
    protected boolean moveFocusOut(int direction) {
        return DBVerticalRecyclerView.moveFocus(mPalaemonFocusViewSystemDelegate, direction);
    }

    /**
     * Space the row keeps before its first item (that item's decoration inset).
     */
    public int getLeftSpace() {
        return getChildCount() > 0 ? getLayoutManager().getLeftDecorationWidth(getChildAt(0)) : 0;
    }

    /**
     * Space the row keeps after its last item.
     */
    public int getRightSpace() {
        return getChildCount() > 0 ? getLayoutManager().getRightDecorationWidth(getChildAt(getChildCount() - 1)) : 0;
    }
}
