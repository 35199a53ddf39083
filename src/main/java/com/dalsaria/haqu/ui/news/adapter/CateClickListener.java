package com.dalsaria.haqu.ui.news.adapter;

import android.view.View;

/**
 * Stores the adapter and a bind-time position and passes that position to onItemClick on every
 * click of a category.
 */
final class CateClickListener implements View.OnClickListener {
    private final NewsCateAdapter adapter;
    private final int position;

    private CateClickListener(NewsCateAdapter newsCateAdapter, int i) {
        this.adapter = newsCateAdapter;
        this.position = i;
    }

    public static View.OnClickListener create(NewsCateAdapter newsCateAdapter, int i) {
        return new CateClickListener(newsCateAdapter, i);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onItemClick(this.position, view);
    }
}
