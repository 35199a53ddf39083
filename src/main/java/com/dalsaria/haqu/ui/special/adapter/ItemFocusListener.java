package com.dalsaria.haqu.ui.special.adapter;

import android.view.View;

/**
 * 系列合集，item焦点事件类，lambda替代
 */
final class ItemFocusListener implements View.OnFocusChangeListener {
    /**
     * Keeps the adapter, the holder and the position captured at bind time. A focus change
     * forwards them to onItemFocusChange.
     */
    private final SpecialAdapter adapter;
    private final SpecialAdapter.ItemViewHolder holder;
    private final int position;

    private ItemFocusListener(final SpecialAdapter adapter, final SpecialAdapter.ItemViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnFocusChangeListener create(final SpecialAdapter adapter, final SpecialAdapter.ItemViewHolder holder, final int position) {
        return new ItemFocusListener(adapter, holder, position);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        adapter.onItemFocusChange(holder, position, v, hasFocus);
    }
}
