package com.dalsaria.haqu.ui.search.adapter;

import android.view.View;

/**
 * Forwards a focus change to the adapter together with the holder and the position captured when
 * the holder was bound.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
    private final SearchResultAdapter adapter;
    private final SearchResultAdapter.SearchResultViewHolder holder;
    private final int position;

    private FocusChangeListener(SearchResultAdapter adapter, SearchResultAdapter.SearchResultViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnFocusChangeListener create(SearchResultAdapter adapter, SearchResultAdapter.SearchResultViewHolder holder, int position) {
        return new FocusChangeListener(adapter, holder, position);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.onItemFocusChange(holder, position, view, hasFocus);
    }
}
