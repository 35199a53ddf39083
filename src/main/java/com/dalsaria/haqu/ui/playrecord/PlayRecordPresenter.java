/*
 * Loads play records from two sources and passes each result to a weakly held view callback.
 * loadRecords starts a remote fetch through PlayRecordProvider and, separately, a read of recent
 * records from PlayRecordRepository. Both deliver to DataCallback.onSuccess, so the view can
 * receive two lists per call and keeps whichever arrives last.
 */
package com.dalsaria.haqu.ui.playrecord;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.provider.feed.PlayRecordProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayRecordPresenter {
    /**
     * Held weakly so a pending load does not keep the view alive; results are dropped once it has
     * been collected.
     */
    private final WeakReference<PlayRecordContract.DataCallback> viewRef;
    private final PlayRecordProvider model;

    public PlayRecordPresenter(PlayRecordContract.DataCallback callback) {
        this.viewRef = new WeakReference<>(callback);
        this.model = new PlayRecordProvider();
    }

    public void loadRecords() {
        model.fetchPlayRecords().compose(SchedulerProvider.io())
                .subscribe(new SimpleObserver<List<PlayRecordBean>>() {
                    @Override
                    public void onStart(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PlayRecordBean> list) {
                        PlayRecordContract.DataCallback callback = viewRef.get();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        PlayRecordContract.DataCallback callback = viewRef.get();
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                        // The callback is notified before the base class handles the failure.
                        super.onFailure(e);
                    }
                });


        //db
        Flowable.just(new ArrayList())
                .compose(SchedulerProvider.db())
                .map(list -> PlayRecordRepository.getInstance().getRecent())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(list -> onRecordsLoaded(list));
    }

    void onRecordsLoaded(List list) {
        PlayRecordContract.DataCallback callback = viewRef.get();
        if (callback != null) {
            callback.onSuccess(list);
        }
    }
}
