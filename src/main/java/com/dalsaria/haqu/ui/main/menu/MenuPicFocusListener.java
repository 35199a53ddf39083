/*
 * Focus listener for the picture menu row: it captures the adapter, holder and position at bind
 * time and passes each focus change to MenuAdapter.onPicFocusChange, which swaps the picFocus
 * image and notifies the callback immediately.
 */
package com.dalsaria.haqu.ui.main.menu;

import android.view.View;

final class MenuPicFocusListener implements View.OnFocusChangeListener {
  private final MenuAdapter adapter;
  private final MenuAdapter.MenuViewHolder holder;
  private final int position;

  private MenuPicFocusListener(MenuAdapter adapter, MenuAdapter.MenuViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  public static View.OnFocusChangeListener create(MenuAdapter adapter, MenuAdapter.MenuViewHolder holder, int position) {
    return new MenuPicFocusListener(adapter,holder, position);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.adapter.onPicFocusChange(this.holder, this.position, v, hasFocus);
  }
}
