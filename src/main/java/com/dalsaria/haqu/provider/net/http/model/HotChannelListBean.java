/*
 * Wraps a page of channels, reusing HotChannelBean.ChannelBean as the element type.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 频道列表（分页）
 */
public class HotChannelListBean extends HaQuTvBaseBean {

    private List<HotChannelBean.ChannelBean> channel;

    public List<HotChannelBean.ChannelBean> getChannel() {
        return channel;
    }
}
