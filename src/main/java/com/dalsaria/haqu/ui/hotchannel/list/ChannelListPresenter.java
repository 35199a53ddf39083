/*
 * Loads one page of the hot-channel list through HotChannelRepository and passes it to the list
 * view. Non-empty pages are shown, an empty later page ends paging, and an empty first page or a
 * failed request becomes an error. The view is held weakly, so results are dropped once it is
 * gone.
 */
package com.dalsaria.haqu.ui.hotchannel.list;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.HotChannelRepository;
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;
import com.dalsaria.haqu.ui.hotchannel.list.HotChannelContract.HotChannelView;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class ChannelListPresenter {

    private final HotChannelRepository             repository;
    private       WeakReference<HotChannelView> view;

    public ChannelListPresenter(HotChannelView channelView) {
        view = new WeakReference<HotChannelView>(channelView);
        repository = new HotChannelRepository();
    }

    /**
     * page is final so the callback can compare it with 1 when choosing between showNoMoreData and
     * showError.
     */
    public void loadChannels(final int page) {
        repository.loadChannels(page)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<List<HotChannelBean.ChannelBean>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<HotChannelBean.ChannelBean> beans) {
                        // Nothing is delivered if the view has already been collected, for results
                        // and errors alike.
                        HotChannelView channelView = view.get();
                        if (channelView != null) {
                            if (beans != null && beans.size() > 0) {
                                channelView.showChannels(beans);
                            } else if ((beans == null || beans.size() == 0) && page > 1) {
                                // An empty later page means everything has been loaded
                                channelView.showNoMoreData();
                            } else {
                                channelView.showError("数据为空");
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HotChannelView channelView = view.get();
                        if (channelView != null) {
                            channelView.showError(e.getMessage());
                        }
                    }
                });
    }

}
