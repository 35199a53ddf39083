/*
 * Declares the view callbacks a hot channel presenter uses to deliver a page of channels, an
 * error, or the end of the data.
 */
package com.dalsaria.haqu.ui.hotchannel.list;

import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;

import java.util.List;

public interface HotChannelContract {

    interface HotChannelView {

        void showError(String msg);

        void showChannels(List<HotChannelBean.ChannelBean> hotMovieEntityList);

        void showNoMoreData();
    }

}
