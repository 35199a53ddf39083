/*
 * Click listener for one row: it keeps the adapter and the position captured when the row was
 * bound, and forwards each click to the adapter's onItemClick with that position and the clicked
 * view.
 */
package com.dalsaria.haqu.ui.smallvideoplayer.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final SmallVideoAdapter adapter;
    private final int position;

    private ItemClickListener(SmallVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(SmallVideoAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, view);
    }
}
