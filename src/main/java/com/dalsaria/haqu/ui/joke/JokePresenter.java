/*
 * Drives a joke screen. loadJokes fetches one page from a JokeRepository, drops null or empty
 * results and passes the list to the view, while toggleTimeUpdate starts or stops a clock feed
 * shown through showTime. The view is held weakly and checked on every callback, so results that
 * arrive after it is gone are dropped. The clock path runs Observable.create with a TimeSource,
 * which calls back into subscribeTime and startTimer. These keep one ticker thread and its
 * ClockTicker in two fields, which disabling clears.
 */
package com.dalsaria.haqu.ui.joke;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.JokeRepository;
import com.dalsaria.haqu.provider.net.http.model.JokeBean;
import com.dalsaria.haqu.utils.ClockTicker;

import java.lang.ref.WeakReference;
import java.util.List;

public class JokePresenter {
    /**
     * A weak reference, so a pending request or the clock does not keep the view alive; each
     * callback reads it again and skips work if it is null.
     */
    private WeakReference<JokeContract.JokeView> viewRef;
    private final JokeRepository repository;
    private Thread timeThread;
    private ClockTicker timeFormatter;

    public JokePresenter(JokeContract.JokeView view) {
        this.viewRef = new WeakReference<>(view);
        repository = new JokeRepository();
    }

    public void loadJokes(int page) {
        // The non-null filter runs first, so the size check in NonEmptyListPredicate never sees
        // null; an empty page never reaches showJokes.
        repository.loadJokes(page)
                .filter(NonNullListPredicate.getInstance())
                .filter(NonEmptyListPredicate.getInstance())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<List<JokeBean>>(){
                    @Override
                    public void onSubscribeCompat(Disposable disposable) {
                        JokeContract.JokeView view = viewRef.get();
                        if (null != view){
                            view.showMessage("onSubscribeCompat");
                        }
                    }

                    @Override
                    public void onNextCompat(List<JokeBean> jokeBeanList) {
                        JokeContract.JokeView view = viewRef.get();
                        if (null != view){
                            view.showJokes(jokeBeanList);
                        }
                    }

                    @Override
                    public void onErrorCompat(ApiException e) {
                        JokeContract.JokeView view = viewRef.get();
                        if (null != view){
                            view.showMessage(e.getMessage());
                        }
                        // The view is told first, then the base observer's own error handling
                        // runs.
                        super.onErrorCompat(e);
                    }
                });
    }

    public void toggleTimeUpdate(final boolean enabled) {
        if (!enabled){
            // Stopping only happens when both fields are set; nulling them makes the next enable
            // build a new ticker and thread.
            if (this.timeThread != null && this.timeFormatter != null){
                this.timeFormatter.stop();
                this.timeFormatter = null;
                this.timeThread = null;
            }
        }else {
            // Each enable makes a new subscription, and subscribing runs TimeSource, which calls
            // subscribeTime with that subscription's emitter.
            Observable.create(TimeSource.create(this))

                    .compose(PassThroughFunction.getInstance())
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(new SimpleObserver<String>(){
                        @Override
                        public void onSubscribeCompat(Disposable disposable) {
                        }

                        @Override
                        public void onNextCompat(String text) {
                            JokeContract.JokeView view = viewRef.get();
                            // enabled is the value captured when this subscription was made, so
                            // within this branch it is always true.
                            if (null != view && enabled){
                                view.showTime(text);
                            }
                        }
                    });
        }
    }

    /**
     * Package-private entry point for TimeSource; the raw emitter is passed on to the typed
     * startTimer.
     */
    void subscribeTime(ObservableEmitter emitter) {
        this.startTimer(emitter);
    }

    // Creates the ticker thread on first use and pushes formatted time strings into the emitter
    private void startTimer(ObservableEmitter<String> emitter){
        // If either field is null, a new ticker and thread are built; otherwise the running ticker
        // is pointed at the new emitter instead of starting a second thread.
        if (timeThread == null || timeFormatter == null){
            timeFormatter = new ClockTicker("yyyy年MM月dd日 EEEE HH:mm");
            timeFormatter.setTextListener(emitter);
            timeThread = new Thread(timeFormatter);
            timeThread.start();
        } else {
            timeFormatter.setTextListener(emitter);
        }
    }
}
