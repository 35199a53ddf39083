/*
 * Fetches one page of a channel's videos through HotChannelProvider and reports each result or
 * error to its view. The view is held by a weak reference, so the presenter does not keep it
 * alive, and callbacks are dropped once it has been collected.
 */
package com.dalsaria.haqu.ui.hotchannel.detail;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.HotChannelProvider;
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

public class HotChannelPresenter {
    private HotChannelProvider                          repository;
    private final WeakReference<HotChannelContract.ChannelView> view;

    public HotChannelPresenter(HotChannelContract.ChannelView view) {
        this.view = new WeakReference<>(view);
        repository = new HotChannelProvider();
    }

    /**
     * The page is captured for each request, so every response is judged by the page it asked for
     * rather than by any later value.
     */
    public void loadChannel(String channelId, final int page) {
        repository.fetchHotChannels(channelId, page)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<HotChannelBean.ChannelBean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HotChannelBean.ChannelBean channel) {
                        dispatchResult(channel, page);

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HotChannelContract.ChannelView channelView = view.get();
                        if (channelView != null) {
                            channelView.showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * A non-empty item list goes to showChannel, and an empty or null list on a page after the
     * first means showNoMore. Any other outcome, such as an empty first page, is reported through
     * showError with an empty-data message.
     */
    private void dispatchResult(HotChannelBean.ChannelBean channel, int page) {
        HotChannelContract.ChannelView channelView = view.get();
        if (channelView != null && channel != null && channel.getItems() != null && channel.getItems().size() > 0) {
            channelView.showChannel(channel);
        } else if (channelView != null && page > 1 && (channel.getItems() == null || channel.getItems().size() == 0)) {
            // An empty later page means everything has been loaded
            channelView.showNoMore();
        } else if (channelView != null) {
            channelView.showError("数据为空");
        }
    }

}
