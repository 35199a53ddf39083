/*
 * Pulls the channel list out of a parsed hot-channel list response so that
 * HotChannelRepository.loadChannels can emit it through mapBean; a single shared instance serves
 * every call.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;
import com.dalsaria.haqu.provider.net.http.model.HotChannelListBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.List;

final class ChannelListExtractor implements XFunc1<HotChannelListBean, List<HotChannelBean.ChannelBean>> {

    private static final ChannelListExtractor INSTANCE = new ChannelListExtractor();

    private ChannelListExtractor() {
    }

    public static XFunc1<HotChannelListBean, List<HotChannelBean.ChannelBean>> instance() {
        return INSTANCE;
    }

    @Override
    public List<HotChannelBean.ChannelBean> call(HotChannelListBean hotChannelListBean) {
        // Passes the list through as stored in the bean; a null bean throws NullPointerException
        // here.
        return hotChannelListBean.getChannel();
    }
}
