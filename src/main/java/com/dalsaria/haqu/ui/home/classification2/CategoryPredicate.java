/*
 * Stateless singleton predicate that lets a menu through only when its category list is non-null
 * and non-empty, so the mapping step after it always has categories to filter.
 */
package com.dalsaria.haqu.ui.home.classification2;

import io.reactivex.functions.Predicate;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;

final class CategoryPredicate implements Predicate<MenuBean> {
  private static final CategoryPredicate INSTANCE = new CategoryPredicate();

  private CategoryPredicate() {
  }

  public static Predicate<MenuBean> instance() {
    return INSTANCE;
  }

  @Override public boolean test(MenuBean menuBean) {
    return menuBean.getCate() != null && menuBean.getCate().size() != 0;
  }
}
