/*
 * Stand-in for the SeizeRecyclerView library (sectioned RecyclerView adapters), which no registry
 * serves. Written from this project's callers, with the short class names they use.
 */
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The one adapter of a RecyclerView that shows several sections one after another. Adapter
 * positions are mapped to a section and a position inside it; an empty section takes no rows.
 */
public class a_2 extends RecyclerView.Adapter<c> {
    private b_2[] sections = new b_2[0];

    public void setSections(b_2... sections) {
        this.sections = sections;
        for (b_2 section : sections) {
            section.parent = this;
        }
        notifyDataSetChanged();
    }

    /**
     * The section that shows this adapter position, or null past the end.
     */
    public e<c> d(int position) {
        for (b_2 section : sections) {
            if (position < section.getItemCount()) {
                return section;
            }
            position -= section.getItemCount();
        }
        return null;
    }

    private int subPosition(int position) {
        for (b_2 section : sections) {
            if (position < section.getItemCount()) {
                return position;
            }
            position -= section.getItemCount();
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (b_2 section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return ((b_2) d(position)).getSourceItemViewType(subPosition(position));
    }

    /**
     * The first section that owns the type makes the holder; an empty one stands in otherwise.
     */
    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        for (b_2 section : sections) {
            c holder = section.onCreateTypeViewHolder(parent, viewType);
            if (holder != null) {
                return holder;
            }
        }
        return new c(new View(parent.getContext())) {
            @Override
            public void onBindViewHolder(c holder, f position) {
            }
        };
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        holder.onBindViewHolder(holder, new f());
    }
}
