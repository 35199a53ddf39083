/*
 * Click listener for normal-layout tags. It sends the click to TagListAdapter.onPrimaryClick with
 * the position and holder captured at bind time, and the adapter turns that position into the
 * reported index.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.view.View;

final class TagPrimaryClickListener implements View.OnClickListener {
    private final TagListAdapter adapter;
    private final int position;
    private final TagListAdapter.TagViewHolder holder;

    private TagPrimaryClickListener(TagListAdapter adapter, int position, TagListAdapter.TagViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnClickListener create(TagListAdapter adapter, int position, TagListAdapter.TagViewHolder holder) {
        return new TagPrimaryClickListener(adapter, position, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.onPrimaryClick(position, holder, view);
    }
}
