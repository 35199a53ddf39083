/*
 * Wraps two encrypted requests, each parsed by HaQuTvBaseBeanParser and switched with
 * SchedulerProvider.net. One loads a special topic by id and emits only its MgserieBean. The other
 * reads the server's current time and emits it as a Long. Each call builds a fresh request tagged
 * with this provider, so the calls share no state here.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;
import com.dalsaria.haqu.provider.net.http.model.SpecialTopicVideoBean;
import com.dalsaria.xfunc.func.XFunc1;

public class SpecialTopicProvider extends BaseProvider {

  /**
   * The id is passed through unchanged as the id parameter. The outer SpecialTopicVideoBean is
   * dropped once getMgserie has pulled out the inner bean.
   */
  public Observable<SpecialTopicVideoBean.MgserieBean> fetchSpecialTopic(String id) {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/mgserie")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .addParam("id", id)
                             .withParser(new HaQuTvBaseBeanParser(SpecialTopicVideoBean.class))
                             .execute(SpecialTopicVideoBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<SpecialTopicVideoBean, SpecialTopicVideoBean.MgserieBean>() {
                               @Override public SpecialTopicVideoBean.MgserieBean call(SpecialTopicVideoBean bean) {
                                 return bean.getMgserie();
                               }
                             }));
  }


  public Observable<Long> fetchServerTime() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/public/gettime")
                             .withFlags()
                             .enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(CurrentTimeBean.class))
                             .execute(CurrentTimeBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<CurrentTimeBean, Long>() {
                               @Override
                               public Long call(CurrentTimeBean bean) {
                                 // The cast turns the value into a primitive long so that it boxes
                                 // to the Long the stream declares.
                                 return (long) bean.getTime();
                               }
                             }));
  }
}
