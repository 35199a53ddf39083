/*
 * Forwards unhandled key events from a top row's list to that RowHolder's onKeyEvent and passes
 * back its result. That result is always false, so the event counts as not consumed.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.view.KeyEvent;

import com.dalsaria.palaemon.leanback.ItemViewHolder;

final class RowKeyListener implements ItemViewHolder.OnUnhandledKeyListener {
    private final ClassificationListAdapter.RowHolder holder;

    private RowKeyListener(ClassificationListAdapter.RowHolder holder) {
        this.holder = holder;
    }

    public static ItemViewHolder.OnUnhandledKeyListener create(ClassificationListAdapter.RowHolder holder) {
        return new RowKeyListener(holder);
    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        return holder.onKeyEvent(event);
    }
}
