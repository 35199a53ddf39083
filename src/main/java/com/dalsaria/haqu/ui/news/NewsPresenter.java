/*
 * Loads news categories and per-category content through NewsProvider and reports results to a
 * view held only weakly, so pending requests do not keep the screen alive. Category loading drops
 * empty responses, extracts the list and hands it to onCateLoaded. Content loading does the same,
 * then routes the list through fetchContentList. That step flattens it into single items, drops
 * items from one source and collects the rest for onContentLoaded.
 */
package com.dalsaria.haqu.ui.news;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.base.rx.observer.ListObserver;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.NewsProvider;
import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;
import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

import java.lang.ref.WeakReference;
import java.util.List;

class NewsPresenter {

    private final NewsProvider repository;
    /**
     * Every callback re-reads the reference and skips the view call once it has been cleared.
     */
    private final WeakReference<NewsContract.NewsView> viewRef;

    NewsPresenter(NewsContract.NewsView view) {
        viewRef = new WeakReference<>(view);
        repository = new NewsProvider();
    }

    public void loadCates() {
        // A response rejected by CateHasDataFilter is dropped before onNext, so onCateLoaded is
        // never called for it.
        repository.fetchNewsCates()
                .filter(CateHasDataFilter.getInstance())
                .map(CateDataExtractor.getInstance())
                .compose(SchedulerProvider.observableSchedulers())
                .subscribe(new SimpleObserver<List<NewsCateBean.CateBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<NewsCateBean.CateBean> items) {
                        NewsContract.NewsView view = viewRef.get();
                        if (view != null) {
                            view.onCateLoaded(items);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        NewsContract.NewsView view = viewRef.get();
                        if (view != null) {
                            view.onCateError(e.getMessage());
                        }
                        // The base observer's failure handling still runs after the view has been
                        // told.
                        super.onFailure(e);
                    }
                });
    }

    /**
     * The extracted list goes to fetchContentList, not straight to the view; a failure goes to
     * onContentError.
     */
    public void loadContents(String cateId, int page) {
        repository.fetchNewsContents(cateId, page)
                .filter(ContentHasDataFilter.getInstance())
                .map(ContentDataExtractor.getInstance())
                .compose(SchedulerProvider.observableSchedulers())
                .subscribe(new SimpleObserver<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List items) {
                        fetchContentList(items);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        NewsContract.NewsView view = viewRef.get();
                        if (view != null) {
                            view.onContentError(e.getMessage());
                        }
                        super.onFailure(e);
                    }
                });
    }

    void fetchContentList(List items) {
        // The whole list is wrapped as one Object so NewsListFlattener, run on the background
        // scheduler, can expand it into single items. toList regathers what NewsContentFilter
        // keeps. If every item is filtered out, an empty list reaches onContentLoaded, which then
        // shows the tips.
        Observable.just((Object) items)
                .observeOn(SchedulerProvider.backgroundScheduler())
                .flatMap(NewsListFlattener.getInstance())
                .filter(NewsContentFilter.getInstance())
                .toList()
                .compose(SchedulerProvider.singleSchedulers())
                .subscribe(new ListObserver<List<NewsContentBean.DataBean>>() {
                    @Override
                    public void onSuccess(List<NewsContentBean.DataBean> items) {
                        // Success and failure both reach the view only while the weak reference
                        // still holds it.
                        NewsContract.NewsView view = viewRef.get();
                        if (view != null) {
                            view.onContentLoaded(items);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onFailure(ApiException e) {
                        NewsContract.NewsView view = viewRef.get();
                        if (view != null) {
                            view.onContentError(e.getMessage());
                        }
                        super.onFailure(e);
                    }
                });
    }
}
