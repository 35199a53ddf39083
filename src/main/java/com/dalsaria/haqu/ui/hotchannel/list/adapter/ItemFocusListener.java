/*
 * Focus listener tied to one list cell: it keeps the adapter, holder and position from bind time
 * and hands every focus gain or loss to the adapter's onItemFocusChanged, which restyles the cell
 * and forwards the event.
 */
package com.dalsaria.haqu.ui.hotchannel.list.adapter;

import android.view.View;

final class ItemFocusListener implements View.OnFocusChangeListener {
    private final ChannelListAdapter                adapter;
    private final ChannelListAdapter.ChannelViewHolder holder;
    private final int                               position;

    private ItemFocusListener(ChannelListAdapter adapter, ChannelListAdapter.ChannelViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnFocusChangeListener create(ChannelListAdapter adapter, ChannelListAdapter.ChannelViewHolder holder, int position) {
        return new ItemFocusListener(adapter, holder, position);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        adapter.onItemFocusChanged(holder, position, view, b);
    }
}
