/*
 * Decides for each D-pad direction whether the selected item of a DB recycler view sits at an edge
 * of its list or grid. Only at an edge does it give the key to the edge listener and, if the
 * listener does not take it, to the FocusNavigator base. Away from an edge it returns false. The
 * layout is read from the container's type: a horizontal view is treated as one row, and a
 * vertical one as a grid with getNumColumns columns. Moving down from a short second-to-last row
 * moves focus straight to the last item.
 */
package com.dalsaria.palaemon.focus;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.interfaces.FocusEdgeCallback;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;


public class RecyclerEdgeHandler extends FocusNavigator implements FocusEdgeCallback {
    private final int VERTICAL = 0x000;
    private final int HORIZONTAL = 0x001;
    private RecyclerView recyclerView;

    /**
     * Set once in the constructor; a container of neither DB type keeps VERTICAL.
     */
    private int orientation = VERTICAL;
    /**
     * Scratch values overwritten by every move call.
     */
    private int position, numColumns, itemCount;

    private OnEdgeKeyListener edgeListener;

    public RecyclerEdgeHandler(RecyclerView container) {
        super(container);
        if (container instanceof DBVerticalRecyclerView) {
            orientation = VERTICAL;
        } else if (container instanceof DBHorizontalRecyclerView) {
            orientation = HORIZONTAL;
        }
        recyclerView = container;
    }

    @Override
    public boolean moveLeft() {
        // In each method the listener runs first; because of the ||, a listener that returns true
        // means the base move is never called.
        boolean restrict = false;
        switch (orientation) {
            case HORIZONTAL:
                position = ((DBHorizontalRecyclerView) recyclerView).getSelectedPosition();
                if (position == 0) {
                    restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT) || super.moveLeft();
                }
                break;
            case VERTICAL:
                position = ((DBVerticalRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((DBVerticalRecyclerView) recyclerView).getNumColumns();
                // A grid position is in the first column when it divides evenly by the column
                // count, as 8 does with 4 columns.
                if (position % numColumns == 0) {
                    restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT) || super.moveLeft();
                }
                break;
        }
        return restrict;
    }

    @Override
    public boolean moveUp() {
        boolean restrict = false;
        switch (orientation) {
            case HORIZONTAL:
                // A horizontal list has one row, so Up is always an edge.
                restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_UP) || super.moveUp();
                break;
            case VERTICAL:
                position = ((DBVerticalRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((DBVerticalRecyclerView) recyclerView).getNumColumns();
                // Positions below numColumns form the top row.
                if (position < numColumns) {
                    restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_UP) || super.moveUp();
                }
                break;
        }
        return restrict;
    }

    @Override
    public boolean moveRight() {
        boolean restrict = false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            // Without an adapter the edge listener is skipped and the base navigator decides.
            return super.moveRight();
        }
        switch (orientation) {
            case HORIZONTAL:
                position = ((DBHorizontalRecyclerView) recyclerView).getSelectedPosition();
                if (adapter != null && (position == adapter.getItemCount() - 1)) {
                    restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT) || super.moveRight();
                }
                break;
            case VERTICAL:
                position = ((DBVerticalRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((DBVerticalRecyclerView) recyclerView).getNumColumns();
                // The last item also counts as a right edge: with 4 columns and 10 items, position
                // 9 sits in column 1 of a short last row.
                if (position % numColumns == numColumns - 1 ||
                        position == adapter.getItemCount() - 1) {
                    restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT) || super.moveRight();
                }
                break;
        }
        return restrict;
    }

    @Override
    public boolean moveDown() {
        boolean restrict = false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN) || super.moveDown();
        }
        switch (orientation) {
            case HORIZONTAL:
                restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN) || (super.moveDown());
                break;
            case VERTICAL:
                position = ((DBVerticalRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((DBVerticalRecyclerView) recyclerView).getNumColumns();
                itemCount = adapter.getItemCount();
                // result is the 1-based row of the selection and column is the total row count,
                // rounded up; 10 items in 4 columns make 3 rows.
                int result = position / numColumns + 1;
                int column = itemCount % numColumns == 0 ? itemCount / numColumns : itemCount / numColumns + 1;
                // on the second last row with no item below, jump to the last item
                if (result == column - 1 && itemCount - position <= numColumns && numColumns > 1) {
                    RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
                    View last = recyclerLayoutManager.findViewByPosition(itemCount - 1);
                    // If the last item has no laid-out view, nothing happens and the method
                    // returns false.
                    if (last != null) {
                        last.setFocusable(true);
                        View child = last;
                        // unblock descendant focus on every ancestor so the last item can take focus
                        for (; ; ) {
                            if (child != null && child instanceof ViewGroup &&
                                    ((ViewGroup) child).getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                ((ViewGroup) child).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                            // The walk stops at the first parent that is not a View, which is the
                            // top of the view tree.
                            if (child != null && child.getParent() != null && child.getParent() instanceof View) {
                                child = (View) child.getParent();
                            } else {
                                break;
                            }
                        }
                        last.requestFocus();
                        return true;
                    }
                } else if (result == column) {
                    restrict = edgeListener != null && edgeListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN) || super.moveDown();
                }
                break;
        }
        return restrict;
    }

    public void setEdgeListener(OnEdgeKeyListener listener) {
        edgeListener = listener;
    }

    @Override
    public void setLeftId(int id) {
        super.setLeftId(id);
    }

    @Override
    public void setLeftView(View view) {
        super.setLeftView(view);
    }

    @Override
    public void setRightId(int id) {
        super.setRightId(id);
    }

    @Override
    public void setRightView(View view) {
        super.setRightView(view);
    }

    @Override
    public void setUpId(int id) {
        super.setUpId(id);
    }

    @Override
    public void setUpView(View view) {
        super.setUpView(view);
    }

    @Override
    public void setDownId(int id) {
        super.setDownId(id);
    }

    @Override
    public void setDownView(View view) {
        super.setDownView(view);
    }

    /**
     * Returning true takes the edge key and stops the base navigator from handling it.
     */
    public interface OnEdgeKeyListener {
        boolean onEdgeKeyEvent(int keyCode);
    }

}
