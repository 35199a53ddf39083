/*
 * Forwards a click on one special-list row to SpecialAdapter.onItemClick, along with the row
 * position captured when the static factory built the listener, so the adapter decides what the
 * click does.
 */
package com.dalsaria.haqu.ui.special.adapter;

import android.view.View;

/**
 * 系列合集，item点击事件类，lambda替代
 */
final class ItemClickListener implements View.OnClickListener {
    private final SpecialAdapter adapter;
    private final int            position;

    private ItemClickListener(final SpecialAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(final SpecialAdapter adapter, final int postion) {
        return new ItemClickListener(adapter, postion);
    }

    @Override
    public void onClick(final View v) {
        adapter.onItemClick(position, v);
    }
}
