/*
 * Builds a vertical list of rows in which each item's type picks the row layout: type 1 rows hold
 * a horizontal list driven by ClassificationListAdapter2, and type 2 rows hold a horizontal list
 * of tags driven by TagListAdapter. Each RowHolder creates its inner list and adapter once.
 * Binding then pushes that row's data into the inner adapter and refreshes it. Unhandled D-pad
 * keys from the inner lists come back through ItemKeyListener and RowKeyListener, and this adapter
 * turns them into ItemEventListener callbacks.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.ClassificationListAdapterData;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassificationListAdapter extends BaseListAdapter<ClassificationListAdapterData, RecyclerView.ViewHolder> {
    private int selectedPosition;
    /**
     * Item spacing for type 1 rows. The first item gets a left inset of 37 scaled units and every
     * other item gets 12, so two neighbours sit 12 + 12 = 24 apart. Each item also gets 12 on the
     * right and 25 below.
     */
    private RecyclerView.ItemDecoration firstDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = ScaleUtils.scale(37);
            } else {
                outRect.left = ScaleUtils.scale(12);
            }
            outRect.right = ScaleUtils.scale(12);
            outRect.bottom = ScaleUtils.scale(25);
        }
    };
    private RecyclerView.ItemDecoration secondDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = ScaleUtils.scale(37);
            } else {
                outRect.left = ScaleUtils.scale(12);
            }
            outRect.right = ScaleUtils.scale(12);
            outRect.bottom = ScaleUtils.scale(25);
        }
    };
    /**
     * Passed unchanged to each top-row ClassificationListAdapter2. actionListener goes to both
     * inner adapters and also receives the edge and up/down key callbacks. The constructor sets
     * both before any row holder can be built.
     */
    private final ClassificationListAdapter2.ItemBindListener clickListener;
    private ItemEventListener actionListener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds only RowHolder instances.
        bindItemHolder((RowHolder) holder, position);
    }

    public ClassificationListAdapter(Context context, List<ClassificationListAdapterData> data,
                                     ItemEventListener listener, ClassificationListAdapter2.ItemBindListener click) {
        super(context, data);
        this.clickListener = click;
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Yields 0 for a null or empty list, so no binding runs on missing data.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Item types 1 and 2 pass through as view types; any other type yields 0.
        int viewType = 0;
        switch (items.get(position).getType()) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
        }
        return viewType;
    }

    protected RowHolder createItemHolder(ViewGroup parent, int viewType) {
        RowHolder holder = null;
        switch (viewType) {
            case 1: {
                DBRelativeLayout layout = new DBRelativeLayout(context);
                layout.setClipChildren(false);
                // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the
                // parent's width and takes its height from the inner list.
                layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                holder = new RowHolder(layout, viewType);
                break;
            }
            case 2: {
                DBRelativeLayout layout = new DBRelativeLayout(context);
                layout.setClipChildren(false);
                layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                holder = new RowHolder(layout, viewType);
                break;
            }
        }
        return holder;
    }

    protected void bindItemHolder(RowHolder holder, int position) {
        // Rows are recycled, so each bind replaces the inner adapter's data and calls
        // notifyDataSetChanged so the inner list shows this row's content.
        ClassificationListAdapterData data = items.get(position);
        switch (getItemViewType(position)) {
            case 1:
                holder.topAdapter.setClassificationData(data);
                holder.topAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Type 2 rows show only the row's normal tag list. The row index is stored in the
                // tag adapter so that a tag click can derive its overall index from row and
                // column.
                holder.bottomAdapter.setItems(data.getNormal());
                holder.bottomAdapter.setVideoListPosition(position);
                holder.bottomAdapter.notifyDataSetChanged();
                selectedPosition = position;
                // The key listener is rebuilt on every bind because it captures the row position,
                // which changes when the holder is reused.
                holder.bottomList.setOnUnhandledKeyListener(ItemKeyListener.create(this, holder, position));
                break;
        }
    }

    /**
     * Called from ItemKeyListener with the row position captured at bind time. It always returns
     * false, so the event is reported as not consumed even when a callback fired.
     */
    boolean onItemKey(RowHolder holder, int position, KeyEvent event) {
        handleRecyclerKey(holder.bottomList, event, position);
        return false;
    }


    /**
     * Acts only on the first event of a key press (repeat count 0), so holding a key fires nothing
     * further. Left on column 0 makes the list unfocusable and reports onLeftEdge. Right on the
     * last column shakes the selected item. Up or down report the row and the selected column; for
     * example, down on column 3 of row 2 calls onMoveDown(2, 3). Left and right away from the
     * edges match no branch.
     */
    private void handleRecyclerKey(DBHorizontalRecyclerView listView, KeyEvent event, int position) {
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null && event.getRepeatCount() == 0) {
            if (listView.getSelectedPosition() == 0 &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                listView.setFocusable(false);
                if (actionListener != null) {
                    actionListener.onLeftEdge();
                }
            } else if (listView.getSelectedPosition() == adapter.getItemCount() - 1 &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ScaleAnimator.shakeView(listView.getLayoutManager().
                        findViewByPosition(listView.getSelectedPosition()), true, true);
            } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (actionListener != null) {
                    actionListener.onMoveUp(position, listView.getSelectedPosition());
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (actionListener != null) {
                    actionListener.onMoveDown(position, listView.getSelectedPosition());
                }
            }
        }
    }

    /**
     * Holds either a top list (view type 1) or a bottom list (view type 2), and the fields for the
     * other type stay null. As an inner class, it reads the adapter's context, decorations and
     * listeners.
     */
    public class RowHolder extends RecyclerView.ViewHolder {

        private DBHorizontalRecyclerView topList;
        private ClassificationListAdapter2 topAdapter;
        private DBHorizontalRecyclerView bottomList;
        private TagListAdapter bottomAdapter;

        public RowHolder(DBRelativeLayout views, int viewType) {
            super(views);

            switch (viewType) {
                case 1:
                    topList = new DBHorizontalRecyclerView(context);
                    topList.setClipChildren(false);
                    topList.setUseOriginKeyDownTime(true);
                    topList.addItemDecoration(firstDecoration);
                    // Only top lists get a RowKeyListener here. Bottom lists get their
                    // ItemKeyListener at bind time, because that listener needs the row position.
                    topList.setOnUnhandledKeyListener(RowKeyListener.create(this));

                    topAdapter = new ClassificationListAdapter2(context, new ArrayList<>(), actionListener, clickListener);
                    topList.setAdapter(topAdapter);

                    views.addView(topList);
                    LayoutUtils.applyLayout(topList, 0, 0, 0, 0, -2, 500);
                    break;
                case 2:
                    bottomList = new DBHorizontalRecyclerView(context);
                    bottomList.setClipChildren(false);
                    bottomList.setClipToPadding(false);
                    bottomList.setFocusable(true);
                    bottomList.setUseOriginKeyDownTime(true);
                    bottomList.addItemDecoration(secondDecoration);

                    // Type 2 gives every tag the normal layout and row-based click indices in
                    // TagListAdapter.
                    bottomAdapter = new TagListAdapter(context, new ArrayList<>(), 2, actionListener);
                    bottomList.setAdapter(bottomAdapter);
                    views.addView(bottomList);
                    LayoutUtils.applyLayout(bottomList, 0, 0, 0, 0, -2, 200);
                    break;

            }
        }

        /**
         * Reached only through RowKeyListener, which is set only on top lists, so topList is
         * non-null here. Returns false, so the event is not consumed.
         */
        boolean onKeyEvent(KeyEvent event) {
            handleLeftKey(topList, event);
            return false;
        }

        /**
         * Unlike handleRecyclerKey, this handles only a left press on column 0 and does not filter
         * repeated events.
         */
        private void handleLeftKey(DBHorizontalRecyclerView listView, KeyEvent event) {
            listView.getAdapter();
            if (listView.getSelectedPosition() == 0 &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                listView.setFocusable(false);
                if (actionListener != null) {
                    actionListener.onLeftEdge();
                }
            }
        }
    }
}
