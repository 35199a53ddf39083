package com.dalsaria.haqu.ui.home.focus;

import android.view.View;

/**
 * Same forwarding as the item listener, but reports to the presenter's row handler, with item and
 * position fixed at creation.
 */
final class RowFocusListener implements View.OnFocusChangeListener {

  private final FocusPresenter presenter;
  private final FocusPresenter.FocusItem item;
  private final int position;

  private RowFocusListener(FocusPresenter presenter, FocusPresenter.FocusItem item, int position) {
    this.presenter = presenter;
    this.item = item;
    this.position = position;
  }

  public static View.OnFocusChangeListener create(FocusPresenter presenter, FocusPresenter.FocusItem item,
      int position) {
    return new RowFocusListener(presenter, item, position);
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    presenter.onRowFocusChanged(item, position, v, hasFocus);
  }
}
