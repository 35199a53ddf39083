/*
 * Turns a click on a content cell into NewsContentAdapter.onItemClick with the position captured
 * at bind time, so the adapter can report it to its listener.
 */
package com.dalsaria.haqu.ui.news.adapter;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
    private final NewsContentAdapter adapter;
    private final int position;

    private ContentClickListener(NewsContentAdapter newsContentAdapter, int i) {
        this.adapter = newsContentAdapter;
        this.position = i;
    }

    public static View.OnClickListener create(NewsContentAdapter newsContentAdapter, int i) {
        return new ContentClickListener(newsContentAdapter, i);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onItemClick(this.position, view);
    }
}
