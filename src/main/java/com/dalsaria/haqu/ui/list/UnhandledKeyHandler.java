/*
 * Binds a KeyAwareViewHolder to one horizontal list and the VideoView to notify. It forwards each
 * key the list leaves unhandled to the holder's package-private dispatchKeyEvent together with
 * those two captured values. The returned boolean tells the list whether the key was consumed.
 */
package com.dalsaria.haqu.ui.list;

import android.view.KeyEvent;

import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.leanback.ItemViewHolder;

final class UnhandledKeyHandler implements ItemViewHolder.OnUnhandledKeyListener {

    private final KeyAwareViewHolder owner;
    private final DBHorizontalRecyclerView recyclerView;
    private final VideoView listener;

    private UnhandledKeyHandler(KeyAwareViewHolder owner, DBHorizontalRecyclerView recyclerView, VideoView listener) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public static ItemViewHolder.OnUnhandledKeyListener create(KeyAwareViewHolder owner, DBHorizontalRecyclerView recyclerView, VideoView listener) {
        return new UnhandledKeyHandler(owner, recyclerView, listener);
    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        return owner.dispatchKeyEvent(recyclerView, listener, event);
    }

}
