/*
 * Forwards keys that a VerticalGridView's item holders leave unhandled to the owning fragment's
 * package-private dispatchKey. It passes along the grid it was created for, so one fragment can
 * tell several grids apart. Its return value decides whether the key counts as consumed.
 */
package com.dalsaria.haqu.ui.fragment;

import android.view.KeyEvent;

import com.dalsaria.palaemon.leanback.ItemViewHolder;
import com.dalsaria.palaemon.leanback.VerticalGridView;

final class HomeKeyListener implements ItemViewHolder.OnUnhandledKeyListener {

    private final HomeRecyclerFragment fragment;
    private final VerticalGridView recyclerView;

    private HomeKeyListener(HomeRecyclerFragment fragment, VerticalGridView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    public static ItemViewHolder.OnUnhandledKeyListener create(HomeRecyclerFragment fragment, VerticalGridView recyclerView) {
        return new HomeKeyListener(fragment, recyclerView);
    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        return fragment.dispatchKey(recyclerView, event);
    }

}
