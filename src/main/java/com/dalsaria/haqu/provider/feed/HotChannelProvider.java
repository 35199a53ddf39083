/*
 * Fetches one page of hot channels for a key. The request is encrypted, tagged with this provider
 * and parsed as a HotChannelBean. It is then moved onto the secondary network scheduler and mapped
 * to a channel bean by HotChannelExtractor.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;

public class HotChannelProvider extends BaseProvider {

  public Observable<HotChannelBean.ChannelBean> fetchHotChannels(String key, int page) {
    // The key goes out unchanged as id, and page goes out as its decimal string, so page 2 sends
    // "2".
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/channel")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .addParam("id", key)
                             .addParam("page", String.valueOf(page))
                             .withParser(new HaQuTvBaseBeanParser(HotChannelBean.class))
                             .execute(HotChannelBean.class)
                             .compose(SchedulerProvider.netSecondary())
                             .compose(mapBean(HotChannelExtractor.instance()))
        ;
  }
}
