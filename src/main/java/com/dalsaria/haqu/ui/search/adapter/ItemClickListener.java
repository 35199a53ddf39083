/*
 * Click handler that keeps the adapter and the item position given at creation, and on click hands
 * that position and the clicked view back to the adapter.
 */
package com.dalsaria.haqu.ui.search.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final SearchResultAdapter adapter;
    private final int position;

    private ItemClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(SearchResultAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position,view);
    }
}
