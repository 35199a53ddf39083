/*
 * Focus listener tied to one series view holder and an adapter position; each focus change on the
 * view is forwarded to the adapter's applyFirstFocus together with the holder, the stored position
 * and the focus flag.
 */
package com.dalsaria.haqu.ui.home.focus;

import android.view.View;

final class ItemFocusListener implements View.OnFocusChangeListener {

  private final SeriesAdapter presenter;
  private final SeriesAdapter.SeriesViewHolder item;
  /**
   * Fixed when the listener is created, so a holder moved to another position needs a new listener
   * to report the right one.
   */
  private final int position;

  private ItemFocusListener(SeriesAdapter presenter, SeriesAdapter.SeriesViewHolder item, int position) {
    this.presenter = presenter;
    this.item = item;
    this.position = position;
  }

  public static View.OnFocusChangeListener create(SeriesAdapter presenter, SeriesAdapter.SeriesViewHolder item,
      int position) {
    return new ItemFocusListener(presenter, item, position);
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    presenter.applyFirstFocus(item, position, v, hasFocus);
  }
}
