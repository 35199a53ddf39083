package com.dalsaria.haqu.ui.topic;

import com.dalsaria.haqu.provider.net.http.model.DiscoveryBean;

import java.util.List;

/**
 * 专题页面接口: DiscoveryPresenter reports each page of topics through it.
 */
interface TopicContract {

    interface TopicView {

        void onDataLoaded(List<DiscoveryBean.MgserieBean> items);

        void onNoMoreData();

        void onLoadError(String msg);
    }
}
