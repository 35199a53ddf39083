/*
 * Map step of the menu stream that turns a menu into its filtered tag list by calling the
 * presenter's getFilteredTags, keeping a strong reference to that presenter.
 */
package com.dalsaria.haqu.ui.home.classification2;

import io.reactivex.functions.Function;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;

import java.util.List;

final class FilteredTagsFunction implements Function<MenuBean, List<MenuBean.TagsBean>> {
  private final ClassificationPresenter presenter;

  private FilteredTagsFunction(ClassificationPresenter presenter) {
    this.presenter = presenter;
  }

  public static Function<MenuBean, List<MenuBean.TagsBean>> create(ClassificationPresenter presenter) {
    return new FilteredTagsFunction(presenter);
  }

  @Override public List<MenuBean.TagsBean> apply(MenuBean menuBean) {
    return presenter.getFilteredTags(menuBean);
  }
}
