/*
 * Loads the news categories and the contents of one category page from two encrypted endpoints.
 * Both calls follow the same chain: build a request tagged with this provider, parse the body into
 * the target bean class, switch threads with SchedulerProvider.net, then pass the result through
 * mapBean. The mappers here return the bean unchanged, so the emitted item is the parsed bean
 * itself.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;
import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;
import com.dalsaria.xfunc.func.XFunc1;

public class NewsProvider extends BaseProvider {

  /**
   * Takes no parameters, and one request returns the whole category bean.
   */
  public Observable<NewsCateBean> fetchNewsCates() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/vstitems")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(NewsCateBean.class))
                             .execute(NewsCateBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<NewsCateBean, NewsCateBean>() {
                               @Override
                               public NewsCateBean call(NewsCateBean bean) {
                                 return bean;
                               }
                             }))
        ;
  }

  /**
   * cateId is sent as given and page as its decimal string, so page 3 sends "3".
   */
  public Observable<NewsContentBean> fetchNewsContents(String cateId, int page) {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/vst")
                             .withFlags()
                             .enableEncrypt()
                             .withTag(this)
                             .addParam("cateId", cateId)
                             .addParam("page", String.valueOf(page))
                             .withParser(new HaQuTvBaseBeanParser(NewsContentBean.class))
                             .execute(NewsContentBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<NewsContentBean, NewsContentBean>() {
                               @Override
                               public NewsContentBean call(NewsContentBean bean) {
                                 return bean;
                               }
                             }))
        ;
  }
}
