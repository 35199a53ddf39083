/*
 * Carries an unhandled key event from a bottom tag list back to
 * ClassificationListAdapter.onItemKey, together with that list's row holder and the row position
 * captured when it was bound.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.view.KeyEvent;

import com.dalsaria.palaemon.leanback.ItemViewHolder;

final class ItemKeyListener implements ItemViewHolder.OnUnhandledKeyListener {
    private final ClassificationListAdapter adapter;
    private final ClassificationListAdapter.RowHolder holder;
    /**
     * Fixed at creation; the parent adapter builds a new listener on each bind.
     */
    private final int position;

    private ItemKeyListener(ClassificationListAdapter adapter, ClassificationListAdapter.RowHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static ItemViewHolder.OnUnhandledKeyListener create(ClassificationListAdapter adapter, ClassificationListAdapter.RowHolder holder, int position) {
        return new ItemKeyListener(adapter, holder, position);
    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        return adapter.onItemKey(holder, position, event);
    }
}
