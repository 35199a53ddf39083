/*
 * Bridges a row click to the adapter: it keeps the adapter, the bound position and the holder, and
 * forwards each click to onItemClicked.
 */
package com.dalsaria.haqu.ui.newclassification.adapter;

import android.view.View;

final class ClickListener implements View.OnClickListener {

    private final ClassificationAdapter adapter;
    private final ClassificationAdapter.ItemHolder holder;
    private final int position;

    private ClickListener(ClassificationAdapter adapter, int position, ClassificationAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Called on each bind, so the stored position matches the row currently shown by the holder.
     */
    public static View.OnClickListener create(ClassificationAdapter adapter, int position, ClassificationAdapter.ItemHolder holder) {
        return new ClickListener(adapter, position, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClicked(position, holder, view);
    }
}
