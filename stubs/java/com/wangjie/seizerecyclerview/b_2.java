/*
 * Stand-in for the SeizeRecyclerView library (sectioned RecyclerView adapters), which no registry
 * serves. Written from this project's callers, with the short class names they use.
 */
package com.wangjie.seizerecyclerview;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

/**
 * One section: its rows, their view types and holders. A section answers null for view types it
 * does not own.
 */
public abstract class b_2 implements e<c> {
    a_2 parent;

    @Nullable
    public abstract c onCreateTypeViewHolder(ViewGroup parent, int viewType);

    public abstract Object getItem(int subSourcePosition);

    public abstract int getSourceItemCount();

    public int getSourceItemViewType(int subSourcePosition) {
        return 0;
    }

    public int getItemCount() {
        return getSourceItemCount();
    }

    /**
     * Refreshes the whole list this section is in.
     */
    public void notifyDataSetChanged() {
        if (parent != null) {
            parent.notifyDataSetChanged();
        }
    }
}
