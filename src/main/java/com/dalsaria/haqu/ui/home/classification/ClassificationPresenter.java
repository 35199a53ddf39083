/*
 * Loads classification rows and followed videos from a ClassificationRepository and hands each
 * result to a view held only through a WeakReference. Both loads apply
 * SchedulerProvider.applySchedulers and then subscribe with a SimpleObserver. Its onNext and
 * onError look the view up first and skip it if it has been collected. Errors reach the view
 * (onError for rows, onNetError for videos) before the base observer's own onError runs. The
 * Disposable handed to onSubscribe is not stored.
 */
package com.dalsaria.haqu.ui.home.classification;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.ClassificationRepository;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

class ClassificationPresenter {

    /**
     * Weak, so a pending load does not keep the view reachable. Every callback must check get()
     * for null, because the view may be gone by the time a result arrives.
     */
    private WeakReference<ClassificationContract.DataCallback> viewRef;
    private final ClassificationRepository repository;

    ClassificationPresenter(ClassificationContract.DataCallback view) {
        this.viewRef = new WeakReference<>(view);
        repository = new ClassificationRepository();
    }

    /**
     * The arguments go to the repository unchanged. Each emitted list produces one
     * onClassificationsLoaded call that carries both the rows and a flat video list taken from
     * them.
     */
    public void loadClassifications(String classificationId, int pageNum, boolean newest) {
        repository.loadClassifications(classificationId, pageNum, newest).compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<List<ClassificationAdapterData>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<ClassificationAdapterData> classificationAdapterDatas) {
                        // The view is looked up on each emission rather than captured, so a view
                        // collected after the request started is skipped without error.
                        ClassificationContract.DataCallback dataCallback = viewRef.get();
                        if (dataCallback != null) {
                            // The total video list comes from the last element of the loaded list,
                            // not the first; a page past the last one is empty and has none.
                            dataCallback.onClassificationsLoaded(classificationAdapterDatas, classificationAdapterDatas.isEmpty() ? new ArrayList<VideoItemBean>()
                                    : classificationAdapterDatas.get(classificationAdapterDatas.size() - 1).getTotalVideoList());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ClassificationContract.DataCallback dataCallback = viewRef.get();
                        if (dataCallback != null) {
                            dataCallback.onError(e.getMessage());
                        }
                        super.onError(e);
                    }
                });
    }

    /**
     * Unlike loadClassifications, a null or empty list never reaches the view: the filter drops
     * it, so no onVideosLoaded call is made for that request.
     */
    public void loadVideos(String typeId) {
        repository.loadFollowedVideos(typeId)
                .filter(ListNotEmptyPredicate.getInstance())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<List<VideoItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<VideoItemBean> videoItemBeans) {
                        ClassificationContract.DataCallback dataCallback = viewRef.get();
                        if (dataCallback != null) {
                            dataCallback.onVideosLoaded(videoItemBeans);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ClassificationContract.DataCallback dataCallback = viewRef.get();
                        if (dataCallback != null) {
                            // Video failures go to onNetError, a different callback from the one
                            // loadClassifications uses.
                            dataCallback.onNetError(e.getMessage());
                        }
                        super.onError(e);
                    }
                });
    }
}
