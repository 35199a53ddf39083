/*
 * Adapts the grid list's unhandled-key callback to ReviewHolder.handleKey and returns its result,
 * so true consumes the key. Instances come only from wrap, since the constructor is private.
 */
package com.dalsaria.haqu.ui.home.filmcomment.list;

import android.view.KeyEvent;

import com.dalsaria.palaemon.leanback.ItemViewHolder;

final class ReviewKeyListener implements ItemViewHolder.OnUnhandledKeyListener {

    private final ReviewListAdapter.ReviewHolder holder;

    private ReviewKeyListener(ReviewListAdapter.ReviewHolder holder) {
        this.holder = holder;
    }

    public static ItemViewHolder.OnUnhandledKeyListener wrap(ReviewListAdapter.ReviewHolder holder) {
        return new ReviewKeyListener(holder);
    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        return holder.handleKey(event);
    }
}
