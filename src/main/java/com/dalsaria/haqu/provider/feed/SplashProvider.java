package com.dalsaria.haqu.provider.feed;

import b.a.h_2;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.download.DownloadHelper;
import com.dalsaria.haqu.provider.net.http.model.SplashAdBean;
import com.dalsaria.haqu.provider.net.http.model.UpdateBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.concurrent.Callable;

public class SplashProvider extends BaseProvider {

  public h_2<UpdateBean> fetchUpdate() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/check")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(UpdateBean.class))
                             .execute(UpdateBean.class)
                             .a(SchedulerProvider.net())
                             .a(mapBean(new XFunc1<UpdateBean, UpdateBean>() {
                               @Override
                               public UpdateBean call(UpdateBean bean) {
                                 return bean;
                               }
                             }))
        ;
  }

  public h_2<SplashAdBean> fetchSplashAd() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/bootad")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(SplashAdBean.class))
                             .execute(SplashAdBean.class)
                             .a(SchedulerProvider.net())
                             .a(mapBean(new XFunc1<SplashAdBean, SplashAdBean>() {
                               @Override
                               public SplashAdBean call(SplashAdBean bean) {
                                 return bean;
                               }
                             }))
        ;
  }

  public void reportSplash(final String picUrl) {
    fromAction(new Callable() {
      @Override
      public Object call() {
        new DownloadHelper().cacheSplashImage(picUrl);
        return null;
      }
    }).a(SchedulerProvider.net()).c(VoidSink.instance());
  }
}
