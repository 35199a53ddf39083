/*
 * Stand-in for the SeizeRecyclerView library (sectioned RecyclerView adapters), which no registry
 * serves. Written from this project's callers, with the short class names they use.
 */
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of every section row; it binds itself.
 */
public abstract class c extends RecyclerView.ViewHolder {

    public c(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(c holder, f position);
}
