/*
 * Extracts the single channel object from a parsed hot-channel bean; one shared instance is handed
 * out for use with mapBean.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;
import com.dalsaria.xfunc.func.XFunc1;

final class HotChannelExtractor implements XFunc1<HotChannelBean, HotChannelBean.ChannelBean> {

    private static final HotChannelExtractor INSTANCE = new HotChannelExtractor();

    private HotChannelExtractor() {
    }

    public static XFunc1<HotChannelBean, HotChannelBean.ChannelBean> instance() {
        return INSTANCE;
    }

    @Override
    public HotChannelBean.ChannelBean call(HotChannelBean hotChannelBean) {
        // A null bean throws NullPointerException here.
        return hotChannelBean.getChannel();
    }
}
