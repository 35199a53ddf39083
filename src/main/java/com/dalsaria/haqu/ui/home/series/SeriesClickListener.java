/*
 * Click listener for one series card. It holds its adapter and the position fixed when it was
 * created, and on click hands that position and the clicked view to SeriesAdapter.onItemClick.
 */
package com.dalsaria.haqu.ui.home.series;

import android.view.View;

final class SeriesClickListener implements View.OnClickListener {

    private final SeriesAdapter seriesAdapter;
    private final int position;

    private SeriesClickListener(SeriesAdapter seriesAdapter, int position) {
        this.seriesAdapter = seriesAdapter;
        this.position = position;
    }

    public static View.OnClickListener create(SeriesAdapter seriesAdapter, int position) {
        return new SeriesClickListener(seriesAdapter, position);
    }

    @Override
    public void onClick(View view) {
        seriesAdapter.onItemClick(position, view);
    }

}
