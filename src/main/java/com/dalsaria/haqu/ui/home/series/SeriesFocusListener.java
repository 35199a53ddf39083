/*
 * Focus listener for one series card that keeps the adapter, the card's view holder and the
 * position bound when it was made. It forwards every focus gain or loss to
 * SeriesAdapter.onItemFocusChange, which restyles that holder's title, mask and frame.
 */
package com.dalsaria.haqu.ui.home.series;

import android.view.View;

final class SeriesFocusListener implements View.OnFocusChangeListener {

    private final SeriesAdapter adapter;
    private final SeriesAdapter.SeriesViewHolder viewHolder;
    private final int position;

    private SeriesFocusListener(SeriesAdapter adapter, SeriesAdapter.SeriesViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    public static View.OnFocusChangeListener create(SeriesAdapter adapter, SeriesAdapter.SeriesViewHolder viewHolder, int position) {
        return new SeriesFocusListener(adapter, viewHolder, position);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.onItemFocusChange(viewHolder, position, view, hasFocus);
    }

}
