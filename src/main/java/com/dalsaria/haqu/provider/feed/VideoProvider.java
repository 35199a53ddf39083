/*
 * Fetches video data from three encrypted endpoints. Each response is parsed by
 * HaQuTvBaseBeanParser and switched with SchedulerProvider.net before mapBean reshapes the bean.
 * fetchCurrentTime emits the server time as a Long, fetchVideos emits one page of a channel's
 * items, and fetchFollow emits a channel's follow list. Each method builds its own request tagged
 * with this provider.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;
import com.dalsaria.haqu.provider.net.http.model.RandomLookBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.provider.net.http.model.VideoListBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.List;

public class VideoProvider extends BaseProvider {

  /**
   * Uses the same endpoint as SpecialTopicProvider.fetchServerTime, and casts the time to a
   * primitive long before boxing it to Long.
   */
  public Observable<Long> fetchCurrentTime() {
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
                                 return (long) bean.getTime();
                               }
                             }));
  }

  /**
   * page is sent as a parameter and also captured by the mapper, which is why it is final. The
   * mapper needs it to tell whether this is the first page.
   */
  public Observable<List<VideoItemBean>> fetchVideos(String channelId, final int page) {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/video")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .addParam("id", channelId)
                             .addParam("page", String.valueOf(page))
                             .withParser(new HaQuTvBaseBeanParser(VideoListBean.class))
                             .execute(VideoListBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<VideoListBean, List<VideoItemBean>>() {
                               @Override
                               public List<VideoItemBean> call(VideoListBean bean) {
                                 // The video is inserted into the list that getItems returns, not
                                 // into a new list.
                                 List<VideoItemBean> list = bean.getItems();
                                 if (page == 1) { // Only the first page gets the bean's video at the front
                                   // On page 1 the video goes in at index 0, so a page of 10 items
                                   // emits 11, with the video first. Page 2 emits its 10 items
                                   // unchanged.
                                   list.add(0, bean.getVideo());
                                 }
                                 return list;
                               }
                             }));
  }

  public Observable<List<VideoItemBean>> fetchFollow(String channelId) {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/follow")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(RandomLookBean.class))
                             .addParam("cate", channelId)
                             .execute(RandomLookBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<RandomLookBean, List<VideoItemBean>>() {
                               @Override public List<VideoItemBean> call(RandomLookBean bean) {
                                 // Filter empty to null
                                 if (bean == null || bean.getFollow() == null || bean.getFollow().size() == 0) {
                                   return null;
                                 }

                                 return  bean.getFollow();
                               }
                             }));
  }
}
