/*
 * Click listener for the picture menu row: it stores the adapter, position and holder from bind
 * time and forwards each click, with the clicked view, to MenuAdapter.onPicClick, which reports
 * the parent view and picFocus.
 */
package com.dalsaria.haqu.ui.main.menu;

import android.view.View;

final class MenuPicClickListener implements View.OnClickListener {
  private final MenuAdapter adapter;
  private final int position;
  private final MenuAdapter.MenuViewHolder holder;

  private MenuPicClickListener(MenuAdapter adapter,int position, MenuAdapter.MenuViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  public static View.OnClickListener create(MenuAdapter adapter,int position, MenuAdapter.MenuViewHolder holder) {
    return new MenuPicClickListener(adapter, position, holder);
  }

  @Override
  public void onClick(View v) {
    this.adapter.onPicClick(this.position, this.holder, v);
  }
}
