/*
 * Generic RecyclerView adapter over a list of T0 that leaves holder creation and binding to
 * subclasses typed on holder class T1. It keeps the caller's list reference, so appendItems and
 * replaceItems change that same list and then fire notifications. A null list reads as zero items
 * and makes both of those methods do nothing. It remembers the RecyclerView it is attached to, so
 * refreshItem can rebind a single on-screen row.
 */
package com.dalsaria.haqu.ui.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T0, T1 extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T0> items;
    protected Context   context;

    private RecyclerView recyclerView;

    public BaseListAdapter(Context context, List<T0> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public T1 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: holders come from createItemViewHolder, so they are T1.
        bindItemViewHolder((T1) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the item.
        return position;
    }

    protected abstract T1 createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(T1 holder, int position);

    public void appendItems(List<T0> items) {
        if (this.items != null && items != null) {
            // Example: with 5 items and 3 appended, this inserts the range starting at 5 with
            // count 3, then marks all 8 rows changed so existing rows rebind too.
            int startPos = this.items.size();
            int itemCount = items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(startPos, itemCount);
            notifyItemRangeChanged(0, this.items.size());
        }
    }

    public void refreshItem(int position) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
            // Rows that are off screen have no holder and are skipped; they bind normally when
            // they scroll in.
            if (vh != null) {
                onBindViewHolder(vh, position);
            }
        }
    }


    public void replaceItems(List<T0> items) {
        if (this.items != null && items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T0> getItems() {
        return items;
    }
}
