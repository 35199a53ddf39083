/*
 * Supports the splash screen with an update check, a splash-ad fetch, and caching of the splash
 * image. The two fetches return cold Observables that send an encrypted request, parse the body
 * into the bean class and switch with SchedulerProvider.net once subscribed. reportSplash instead
 * subscribes at once, so caching starts as soon as it is called.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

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

  /**
   * Uses the same endpoint, parser and identity mapping as SettingProvider.fetchUpdate, and emits
   * the parsed UpdateBean unchanged.
   */
  public Observable<UpdateBean> fetchUpdate() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/check")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(UpdateBean.class))
                             .execute(UpdateBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<UpdateBean, UpdateBean>() {
                               @Override
                               public UpdateBean call(UpdateBean bean) {
                                 return bean;
                               }
                             }))
        ;
  }

  public Observable<SplashAdBean> fetchSplashAd() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/bootad")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(SplashAdBean.class))
                             .execute(SplashAdBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<SplashAdBean, SplashAdBean>() {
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
    }).compose(SchedulerProvider.net()).subscribe(VoidSink.instance());
  }
}
