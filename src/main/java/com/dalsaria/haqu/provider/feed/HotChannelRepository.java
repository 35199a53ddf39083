/*
 * Loads one page of the hot channel list and emits its channels. The page number is sent as a
 * string parameter. The chain uses the list variant of the network scheduler transformer, and
 * ChannelListExtractor pulls the channel list out of the parsed HotChannelListBean.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;
import com.dalsaria.haqu.provider.net.http.model.HotChannelListBean;

import java.util.List;

public class HotChannelRepository extends BaseProvider {
    public Observable<List<HotChannelBean.ChannelBean>> loadChannels(int page) {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/channellist")
                .withFlags().enableEncrypt().withTag(this)
                .addParam("page", String.valueOf(page))
                .withParser(new HaQuTvBaseBeanParser(HotChannelListBean.class))
                .execute(HotChannelListBean.class)
                .compose(SchedulerProvider.networkList())
                .compose(mapBean(ChannelListExtractor.instance()));
    }
}
