/*
 * Wraps the activity so its handleKey can serve as an OnUnhandledKeyListener; the boolean
 * handleKey returns is passed back unchanged, so true marks the key as consumed.
 */
package com.dalsaria.haqu.ui.home.quicktransfer;

import android.view.KeyEvent;

import com.dalsaria.palaemon.leanback.ItemViewHolder;

/**
 * Hands the keys the file grid does not consume to the activity's handleKey.
 */
final class UnhandledKeyListeners implements ItemViewHolder.OnUnhandledKeyListener {
  private final QuickTransferLocalFileActivity activity;

  private UnhandledKeyListeners(QuickTransferLocalFileActivity quickTransferLocalFileActivity) {
    this.activity = quickTransferLocalFileActivity;
  }

  /**
   * Static factory behind the private constructor; each call makes a new instance.
   */
  public static ItemViewHolder.OnUnhandledKeyListener create(QuickTransferLocalFileActivity quickTransferLocalFileActivity) {
    return new UnhandledKeyListeners(quickTransferLocalFileActivity);
  }

  @Override
  public boolean onUnhandledKey(KeyEvent event) {
    return this.activity.handleKey(event);
  }
}
