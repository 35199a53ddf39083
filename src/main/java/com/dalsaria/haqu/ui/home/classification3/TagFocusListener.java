/*
 * Focus listener for normal-layout tags. It forwards each focus change to
 * TagListAdapter.onItemFocusChange with the holder and the position captured at bind time, and the
 * adapter then swaps the backgrounds and reports the change.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.view.View;

final class TagFocusListener implements View.OnFocusChangeListener {
    private final TagListAdapter adapter;
    private final TagListAdapter.TagViewHolder holder;
    private final int position;

    private TagFocusListener(TagListAdapter adapter, TagListAdapter.TagViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnFocusChangeListener create(TagListAdapter adapter, TagListAdapter.TagViewHolder holder, int position) {
        return new TagFocusListener(adapter, holder, position);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.onItemFocusChange(holder, position, view, hasFocus);
    }
}
