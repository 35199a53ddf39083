/*
 * Loads one page of the discovery series list from the server. It sends the page number as a
 * string parameter, parses the response into a DiscoveryBean, runs it on the network scheduler and
 * emits the bean unchanged through DiscoveryExtractor.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.DiscoveryBean;

public class DiscoveryRepository extends BaseProvider {
    public Observable<DiscoveryBean> loadDiscovery(int page) {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/mgserielist")
                .withFlags().enableEncrypt().withTag(this)
                .withParser(new HaQuTvBaseBeanParser(DiscoveryBean.class))
                .addParam("page", String.valueOf(page))
                .execute(DiscoveryBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(DiscoveryExtractor.instance()));
    }
}
