/*
 * Loads a topic and server time through SpecialTopicProvider and hands the results to the view.
 * The view is held through a WeakReference, so each callback first checks that it still exists and
 * drops the result if it is gone. loadSpecialTopic keeps only topics with a non-empty item list
 * and maps each one to its items. It publishes the background while mapping, so showBackground is
 * called before showVideoList. loadServerTime passes the fetched time back together with the video
 * it was asked for, so the view can sign that video's URL.
 */
package com.dalsaria.haqu.ui.special;

import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.provider.feed.SpecialTopicProvider;
import com.dalsaria.haqu.provider.net.http.model.SpecialTopicVideoBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 专题Presenter
 *
 */
public class SpecialPresenter
{
    private final WeakReference<SpecialContract.SpecialView> viewRef;
    private final SpecialTopicProvider provider;

    public SpecialPresenter(SpecialContract.SpecialView viewRef)
    {
        this.viewRef = new WeakReference<>(viewRef);
        this.provider = new SpecialTopicProvider();
    }

    public void loadSpecialTopic(String id)
    {
        // A null topic or one with no items is dropped by the filter, so onNext never receives an
        // empty list and showVideoList can index into it.
        provider.fetchSpecialTopic(id)
                // 判断有无数据
                .filter((SpecialTopicVideoBean.MgserieBean response) -> response != null && response.getItems() != null && response.getItems().size() != 0)
                .compose(SchedulerProvider.io())
                .map(this::extractItems)
                .observeOn(SchedulerProvider.main())
                .compose(SchedulerProvider.io())
                .subscribe(new SimpleObserver<List<VideoItemBean>>()
                {
                    @Override
                    public void onSubscribe(Disposable disposable)
                    {

                    }

                    @Override
                    public void onNext(List<VideoItemBean> items)
                    {
                        SpecialContract.SpecialView view = viewRef.get();
                        if (view != null)
                        {
                            view.showVideoList(items);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e)
                    {
                        SpecialContract.SpecialView view = viewRef.get();
                        if (view != null)
                        {
                            view.onError(e.getMessage());
                        }
                        // The view is told first, then the base observer's own failure handling
                        // runs.
                        super.onFailure(e);
                    }
                });
    }

    /**
     * 提取播放列表
     */
    List<VideoItemBean> extractItems(SpecialTopicVideoBean.MgserieBean data)
    {
        // Runs inside the map step, so the background is sent to the view for each topic that
        // passed the filter, before the list reaches onNext.
        SpecialContract.SpecialView view = viewRef.get();
        if (view != null)
        {
            view.showBackground(data.getBgpic());
        }
        return data.getItems();
    }

    public void loadServerTime(VideoItemBean bean)
    {
        provider.fetchServerTime()
                // 判断服务器时间是否有返回值
                .filter((Long time) -> String.valueOf(time).length() != 0)
                .compose(SchedulerProvider.io())
                .subscribe(new SimpleObserver<Long>()
                {
                    @Override
                    public void onNext(Long time)
                    {
                        SpecialContract.SpecialView view = viewRef.get();
                        if (view != null)
                        {
                            // The bean is captured from the call, so the time is paired with the
                            // video that requested it, even if the selection changed meanwhile.
                            view.playWithServerTime(time, bean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e)
                    {
                        SpecialContract.SpecialView view = viewRef.get();
                        if (view != null)
                        {
                            view.onTimeError(e.getMessage());
                        }
                        super.onFailure(e);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable)
                    {

                    }
                });
    }
}
