/*
 * Click listener for middle-layout tags. It sends the click to TagListAdapter.onSecondaryClick
 * with the position and holder captured at bind time, and the adapter reports that position
 * unchanged.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.view.View;

final class TagSecondaryClickListener implements View.OnClickListener {
    private final TagListAdapter adapter;
    private final int position;
    private final TagListAdapter.TagViewHolder holder;

    private TagSecondaryClickListener(TagListAdapter adapter, int position, TagListAdapter.TagViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnClickListener create(TagListAdapter adapter, int position, TagListAdapter.TagViewHolder holder) {
        return new TagSecondaryClickListener(adapter, position, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.onSecondaryClick(position, holder, view);
    }
}
