/*
 * Click listener for a text menu row: created at bind time with the adapter, row position and
 * holder, it hands each click and the clicked view to MenuAdapter.onItemClick, which reports the
 * parent view and focus frame to the callback.
 */
package com.dalsaria.haqu.ui.main.menu;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
  private final MenuAdapter adapter;
  private final int position;
  private final MenuAdapter.MenuViewHolder holder;

  private MenuItemClickListener(MenuAdapter adapter, int position, MenuAdapter.MenuViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  public static View.OnClickListener create(MenuAdapter adapter, int position, MenuAdapter.MenuViewHolder holder) {
    return new MenuItemClickListener(adapter, position, holder);
  }

  @Override
  public void onClick(View v) {
    this.adapter.onItemClick(this.position, this.holder, v);
  }
}
