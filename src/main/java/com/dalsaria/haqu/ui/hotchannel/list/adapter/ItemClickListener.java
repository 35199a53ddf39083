/*
 * Click listener tied to one list cell: it keeps the adapter, position and holder from bind time
 * and passes each click to the adapter's onItemClicked, which forwards it to the item listener.
 */
package com.dalsaria.haqu.ui.hotchannel.list.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final ChannelListAdapter                adapter;
    private final int                               position;
    private final ChannelListAdapter.ChannelViewHolder holder;

    private ItemClickListener(ChannelListAdapter adapter, int position, ChannelListAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnClickListener create(ChannelListAdapter adapter, int position, ChannelListAdapter.ChannelViewHolder holder) {
        return new ItemClickListener(adapter, position, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClicked(position, holder, view);
    }
}
