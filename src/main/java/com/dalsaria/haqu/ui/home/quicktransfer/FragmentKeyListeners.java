/*
 * Binds a recycler view to the fragment once, so the fragment's handleKeyEvent learns which row
 * sent each unhandled key; its boolean result is passed back unchanged as the consumed flag.
 */
package com.dalsaria.haqu.ui.home.quicktransfer;

import android.view.KeyEvent;

import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.leanback.ItemViewHolder;

/**
 * Hands the keys the entry row does not consume to the fragment's handleKeyEvent.
 */
final class FragmentKeyListeners implements ItemViewHolder.OnUnhandledKeyListener {
  private final QuickTransferFragment fragment;
  private final DBHorizontalRecyclerView recyclerView;

  private FragmentKeyListeners(QuickTransferFragment fragment, DBHorizontalRecyclerView recyclerView) {
    this.fragment = fragment;
    this.recyclerView = recyclerView;
  }

  /**
   * Static factory behind the private constructor; each call returns a new listener.
   */
  public static ItemViewHolder.OnUnhandledKeyListener create(QuickTransferFragment fragment, DBHorizontalRecyclerView recyclerView) {
    return new FragmentKeyListeners(fragment, recyclerView);
  }

  @Override
  public boolean onUnhandledKey(KeyEvent event) {
    return this.fragment.handleKeyEvent(this.recyclerView, event);
  }
}
