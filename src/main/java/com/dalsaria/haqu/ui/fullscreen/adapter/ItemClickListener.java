/*
 * Click listener tied to one VideoListAdapter.VideoViewHolder; it passes each click on the tile to
 * the holder's onItemClick, together with the clicked view.
 */
package com.dalsaria.haqu.ui.fullscreen.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final VideoListAdapter.VideoViewHolder holder;

    private ItemClickListener(VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(VideoListAdapter.VideoViewHolder holder) {
        return new ItemClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
