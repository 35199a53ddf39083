/*
 * Loads one page of discovery series from DiscoveryRepository, moves the result to the main
 * thread, and reports it to a weakly held TopicView. A successful response is passed on through
 * dispatchResult, which wraps the list in a Flowable with the provider's schedulers, and then to
 * handleResult. handleResult picks one of three view callbacks: data loaded, no more data, or load
 * error. The page number travels with each request so that an empty result can be told apart by
 * page.
 */
package com.dalsaria.haqu.ui.topic;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.DiscoveryRepository;
import com.dalsaria.haqu.provider.net.http.model.DiscoveryBean;

import java.lang.ref.WeakReference;
import java.util.List;

class DiscoveryPresenter {
    /**
     * Held weakly so the presenter does not keep the view reachable; every callback reads get()
     * and skips the view call when it returns null.
     */
    private final WeakReference<TopicContract.TopicView> viewRef;
    private final DiscoveryRepository repository;

    public DiscoveryPresenter(TopicContract.TopicView v) {
        viewRef = new WeakReference<>(v);
        repository = new DiscoveryRepository();
    }

    public void loadPage(final int page) {
        repository.loadDiscovery(page)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SimpleObserver<DiscoveryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiscoveryBean t) {
                        TopicContract.TopicView view = viewRef.get();
                        if (view != null) {
                            dispatchResult(t.getMgserie(), page);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        TopicContract.TopicView view = viewRef.get();
                        if (view != null) {
                            // Falls back to a fixed text when the exception carries no message, so
                            // the view never receives a null string.
                            view.onLoadError(e.getMessage() == null ? "未知错误" : e.getMessage());
                        }
                        super.onError(e);
                    }
                });
    }

    private void dispatchResult(List<DiscoveryBean.MgserieBean> mgserieBeens, int page) {

        Flowable.just(mgserieBeens)
                .map(items -> {
                    if (items == null) {
                        return null;
                    }
                    return items;
                })
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(items -> {
                    handleResult(mgserieBeens, page, items);
                });

    }

    /**
     * For one list, items and items1 are the same list. A non-empty list goes to onDataLoaded; a
     * null or empty list gives onNoMoreData when page > 1 and onLoadError on page 1. For example,
     * page 3 returning an empty list fails the first test on size 0 and then matches the second,
     * calling onNoMoreData.
     */
    void handleResult(List<DiscoveryBean.MgserieBean> items, int page, List<DiscoveryBean.MgserieBean> items1) {
        TopicContract.TopicView view = viewRef.get();
        if (view != null && items1 != null && items.size() != 0) {
            view.onDataLoaded(items1);
        } else if (view != null && (items1 == null || items1.size() == 0)) {
            if (page > 1)
                view.onNoMoreData();
            else
                view.onLoadError("数据为空");
        } else if (view != null) {
            view.onLoadError("数据为空");
        }

    }
}
