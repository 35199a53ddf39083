/*
 * Bridges row focus changes to the adapter: it keeps the adapter, the bound position and the
 * holder, and forwards every gain or loss of focus to onItemFocusChanged.
 */
package com.dalsaria.haqu.ui.newclassification.adapter;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {

    private final ClassificationAdapter adapter;
    private final ClassificationAdapter.ItemHolder holder;
    private final int position;

    private FocusChangeListener(ClassificationAdapter adapter, int position, ClassificationAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Built anew on each bind, so a recycled holder reports the position it currently shows.
     */
    public static View.OnFocusChangeListener create(ClassificationAdapter adapter, int position, ClassificationAdapter.ItemHolder holder) {
        return new FocusChangeListener(adapter, position, holder);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adapter.onItemFocusChanged(position, holder, v, hasFocus);
    }
}
