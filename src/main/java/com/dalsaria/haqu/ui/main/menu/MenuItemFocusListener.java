/*
 * Focus listener for a text menu row. It keeps the adapter, position, menu entry and holder
 * captured when the row was bound and passes every focus change, with the view and the new focus
 * state, to MenuAdapter.onItemFocusChange, which draws the frame and schedules or cancels the
 * delayed focus notice.
 */
package com.dalsaria.haqu.ui.main.menu;

import android.view.View;

import com.dalsaria.haqu.provider.net.http.model.MenuBean.TagsBean;

final class MenuItemFocusListener implements View.OnFocusChangeListener {
  private final MenuAdapter adapter;
  private final int position;
  private final TagsBean bean;
  private final MenuAdapter.MenuViewHolder holder;

  private MenuItemFocusListener(MenuAdapter adapter, int position, TagsBean bean, MenuAdapter.MenuViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.bean = bean;
    this.holder = holder;
  }

  public static View.OnFocusChangeListener create(MenuAdapter adapter, int position, TagsBean bean, MenuAdapter.MenuViewHolder holder) {
    return new MenuItemFocusListener(adapter, position, bean, holder);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.adapter.onItemFocusChange(this.position, this.bean, this.holder, v, hasFocus);
  }
}
