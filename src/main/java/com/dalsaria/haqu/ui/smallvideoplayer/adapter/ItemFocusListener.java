/*
 * Focus listener for one row: it captures the adapter, the row's view holder and the position at
 * bind time. It forwards every focus gain or loss to the adapter's onItemFocusChange, which draws
 * or clears the focus frame on that holder and tells the item listener.
 */
package com.dalsaria.haqu.ui.smallvideoplayer.adapter;

import android.view.View;

final class ItemFocusListener implements View.OnFocusChangeListener {
    private final SmallVideoAdapter adapter;
    private final SmallVideoAdapter.ItemViewHolder holder;
    private final int position;

    private ItemFocusListener(SmallVideoAdapter adapter, SmallVideoAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnFocusChangeListener create(SmallVideoAdapter adapter, SmallVideoAdapter.ItemViewHolder holder, int position) {
        return new ItemFocusListener(adapter, holder, position);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.onItemFocusChange(holder, position, view, hasFocus);
    }
}
