package com.dalsaria.haqu.base.rx.scheduler;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 线程调度. The transformers subscribe on the io scheduler and deliver on the main thread, so the
 * work (network, database, files) stays off the main thread and every result reaches the views on
 * it. Each one applies to an Observable, a Flowable and the toList Single alike.
 */
public final class SchedulerProvider {

    private static final IoToMain IO_TO_MAIN = new IoToMain();

    private SchedulerProvider() {
    }

    /** Subscribes on the io scheduler and delivers on the main thread. */
    public static final class IoToMain<T>
            implements FlowableTransformer<T, T>, ObservableTransformer<T, T>, SingleTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> IoToMain<T> applySchedulers() {
        return IO_TO_MAIN;
    }

    public static <T> IoToMain<T> ioToMain() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> observableSchedulers() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> singleSchedulers() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> schedulerTransformer() {
        return applySchedulers();
    }

    /** 网络请求 */
    public static <T> IoToMain<T> net() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> network() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> networkList() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> netSecondary() {
        return applySchedulers();
    }

    /** 数据库 */
    public static <T> IoToMain<T> db() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> database() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> io() {
        return applySchedulers();
    }

    /** The io scheduler itself, for observeOn. */
    public static Scheduler backgroundScheduler() {
        return Schedulers.io();
    }

    /** 主线程 */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler main() {
        return mainThread();
    }

    public static Scheduler ui() {
        return mainThread();
    }

    public static Scheduler uiThread() {
        return mainThread();
    }

    public static Scheduler uiScheduler() {
        return mainThread();
    }
}
