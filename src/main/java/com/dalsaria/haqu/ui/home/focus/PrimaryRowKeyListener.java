/*
 * A key listener made on each bind of a single-list row. It fixes the row's holder and adapter
 * position at creation and passes each unhandled key to ClassificationAdapter.handlePrimaryRowKey,
 * returning that method's result, which is always false.
 */
package com.dalsaria.haqu.ui.home.focus;

import android.view.KeyEvent;

final class PrimaryRowKeyListener implements com.dalsaria.palaemon.leanback.ItemViewHolder.OnUnhandledKeyListener {

  private final ClassificationAdapter adapter;
  private final ClassificationAdapter.ClassificationRowHolder rowHolder;
  /**
   * Fixed at creation, so only a listener from the latest bind reports the row's current position;
   * bindRowHolder replaces it each time.
   */
  private final int position;

  private PrimaryRowKeyListener(ClassificationAdapter adapter, ClassificationAdapter.ClassificationRowHolder rowHolder, int position) {
    this.adapter = adapter;
    this.rowHolder = rowHolder;
    this.position = position;
  }

  public static com.dalsaria.palaemon.leanback.ItemViewHolder.OnUnhandledKeyListener create(ClassificationAdapter adapter, ClassificationAdapter.ClassificationRowHolder rowHolder, int position) {
    return new PrimaryRowKeyListener(adapter, rowHolder, position);
  }

  @Override
  public boolean onUnhandledKey(KeyEvent keyEvent) {
    return adapter.handlePrimaryRowKey(rowHolder, position, keyEvent);
  }
}
