/*
 * Declares the main screen's contract: MainView receives clock text, the two menu tab lists, hot
 * channels, search-hot items or a search error, pushed to it by MainPresenter; Presenter adds tab
 * selection and refresh on top of item events.
 */
package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean.HotChannel;
import com.dalsaria.haqu.provider.net.http.model.MenuBean.TagsBean;
import com.dalsaria.haqu.provider.net.http.model.SearchHotBean.SearchHotItemBean;

import java.util.List;

public interface MainContract {

  interface MainView {
    void showClockText(String time);

    void showMenus(List<TagsBean> first, List<TagsBean> second);

    void showHotChannels(List<HotChannel> hotChannels);

    void showSearchHot(List<SearchHotItemBean> searchHotItemBeans);

    void showSearchError();
  }

  interface Presenter extends ItemEventListener {
    void setSelectedTab(int selectedTab);

    void refresh();
  }
}
