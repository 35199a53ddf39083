/*
 * Fetches one page of small videos. selectPage goes out as the page parameter, and the encrypted
 * response is parsed into a HomeSmallVideoModularBean on the net scheduler. mapBean then unwraps
 * the bean to its list of small videos, which is what subscribers receive.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.List;

public class SmallVideoProvider extends BaseProvider {

  public Observable<List<HomeSmallVideoModularBean.SmallVideo>> fetchSmallVideos(final int selectPage, final int nextPageCount) {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/xsp")
                             .withFlags()
                             .enableEncrypt()
                             .withTag(this)
                             .addParam("page", String.valueOf(selectPage))
                             .withParser(new HaQuTvBaseBeanParser(HomeSmallVideoModularBean.class))
                             .execute(HomeSmallVideoModularBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<HomeSmallVideoModularBean, List<HomeSmallVideoModularBean.SmallVideo>>() {
                               // Emits the list the bean returns, without filtering or reordering
                               // it.
                               @Override public List<HomeSmallVideoModularBean.SmallVideo> call(HomeSmallVideoModularBean bean) {
                                 return bean.getSmallVideoList();
                               }
                             }));
  }

}
