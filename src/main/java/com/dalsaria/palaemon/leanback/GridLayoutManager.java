package com.dalsaria.palaemon.leanback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.util2.ItemEventListener;

/**
 * Lays a BaseGridView out in rows (vertical, span = columns) or in one row (horizontal), and moves
 * focus one item per key: along the list by one row, across it within the row. At either end of
 * the list focus stays (the grid is told it hit the wall); across the edge of a row it leaves.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {
    private final BaseGridView gridView;
    private ItemEventListener itemEventListener;

    public GridLayoutManager(BaseGridView gridView, int orientation) {
        super(gridView.getContext(), 1, orientation, false);
        this.gridView = gridView;
    }

    /**
     * 列表正在滚动前往、等待获得焦点的位置，没有时为 -1
     */
    public int getPendingPosition() {
        return gridView.pendingPosition;
    }

    /**
     * The listener is told each scroll step (dx, dy) of the list.
     */
    public void setItemEventListener(ItemEventListener listener) {
        itemEventListener = listener;
    }

    /**
     * As in leanback, an item that is MATCH_PARENT along the list is as long as its content
     * (RecyclerView would make it as long as the list): its params are taken as WRAP_CONTENT there.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp)
                && (getOrientation() == VERTICAL ? lp.height : lp.width) != ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams params = super.generateLayoutParams(lp);
        if (getOrientation() == VERTICAL && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getOrientation() == HORIZONTAL && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return params;
    }

    /**
     * After a data change the selected item, bound anew, is reported again once laid out (its view
     * may be the one it had before).
     */
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        gridView.selectedChild = null;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        if (itemEventListener != null) {
            itemEventListener.onItemEvent(gridView, scrolled, 0);
        }
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (itemEventListener != null) {
            itemEventListener.onItemEvent(gridView, 0, scrolled);
        }
        return scrolled;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (item == null) {
            return null;
        }
        int position = getPosition(item);
        int span = getSpanCount();
        int count = getItemCount();
        boolean vertical = getOrientation() == VERTICAL;
        int step;
        if (direction == (vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT)) {
            step = span;
            // 最后一行不满时，从上一行向下移到最后一项
            if (position + span >= count && position / span < (count - 1) / span) {
                step = count - 1 - position;
            }
        } else if (direction == (vertical ? View.FOCUS_UP : View.FOCUS_LEFT)) {
            step = -span;
        } else if (direction == (vertical ? View.FOCUS_RIGHT : View.FOCUS_DOWN)) {
            if (position % span == span - 1 || position == count - 1) {
                return null;
            }
            step = 1;
        } else if (direction == (vertical ? View.FOCUS_LEFT : View.FOCUS_UP)) {
            if (position % span == 0) {
                return null;
            }
            step = -1;
        } else {
            return null;
        }
        // Items with nothing focusable are skipped; one that is not laid out yet is scrolled to
        // and takes focus after the layout.
        for (int target = position + step; target >= 0 && target < count; target += step) {
            View view = findViewByPosition(target);
            if (view == null) {
                gridView.pendingPosition = target;
                scrollToPosition(target);
                return focused;
            }
            if (view.hasFocusable()) {
                return view;
            }
        }
        return gridView.onHitTheWall(focused, direction);
    }
}
