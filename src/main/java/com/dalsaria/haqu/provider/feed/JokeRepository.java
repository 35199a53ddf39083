/*
 * Loads one page of jokes from the server. The page number is sent as a string, and the response
 * is parsed into a JokeListBean on the list variant of the network scheduler. JokeExtractor
 * reduces it to the list of JokeBean.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.JokeBean;
import com.dalsaria.haqu.provider.net.http.model.JokeListBean;

import java.util.List;

public class JokeRepository extends BaseProvider {
    public Observable<List<JokeBean>> loadJokes(int page) {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/joke")
                .withFlags().enableEncrypt().withTag(this)
                .addParam("page", String.valueOf(page))
                .withParser(new HaQuTvBaseBeanParser(JokeListBean.class))
                .execute(JokeListBean.class)
                .compose(SchedulerProvider.networkList())
                .compose(mapBean(JokeExtractor.instance()));
    }
}
