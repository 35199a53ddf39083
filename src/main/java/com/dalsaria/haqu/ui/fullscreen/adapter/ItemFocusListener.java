/*
 * Focus listener tied to one VideoListAdapter.VideoViewHolder and the title-bar view that holder
 * recolors. On each focus change it calls the holder's onItemFocusChange with that bar, the view
 * whose focus changed and the new state.
 */
package com.dalsaria.haqu.ui.fullscreen.adapter;

import android.view.View;

final class ItemFocusListener implements View.OnFocusChangeListener {

    private final VideoListAdapter.VideoViewHolder holder;
    private final View focusView;

    private ItemFocusListener(VideoListAdapter.VideoViewHolder holder, View focusView) {
        this.holder = holder;
        this.focusView = focusView;
    }

    public static View.OnFocusChangeListener create(VideoListAdapter.VideoViewHolder holder, View focusView) {
        return new ItemFocusListener(holder, focusView);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        holder.onItemFocusChange(focusView, view, hasFocus);
    }
}
