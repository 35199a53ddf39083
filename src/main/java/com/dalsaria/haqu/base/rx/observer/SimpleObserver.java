package com.dalsaria.haqu.base.rx.observer;

import android.util.Log;

import com.dalsaria.haqu.base.rx.observer.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Base observer for Observable streams and the toList Single. Callers override whichever callback
 * name they know; each default hands on to the next name, so the first one overridden receives it:
 * subscribe onSubscribe, onSubscribed, onStart, onSubscribeCompat; value onNext, onSuccess,
 * onNextCompat; error onError(Throwable), onError(ApiException), onFailure, onApiError,
 * onErrorCompat, which logs it.
 */
public abstract class SimpleObserver<T> implements Observer<T>, SingleObserver<T> {

    private static final String TAG = "SimpleObserver";

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribed(d);
    }

    public void onSubscribed(Disposable d) {
        onStart(d);
    }

    public void onStart(Disposable d) {
        onSubscribeCompat(d);
    }

    public void onSubscribeCompat(Disposable d) {
    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onSuccess(T value) {
        onNextCompat(value);
    }

    public void onNextCompat(T value) {
    }

    @Override
    public void onError(Throwable e) {
        ApiException exception = e instanceof ApiException ? (ApiException) e : new ApiException(e);
        onError(exception);
    }

    public void onError(ApiException e) {
        onFailure(e);
    }

    public void onFailure(ApiException e) {
        onApiError(e);
    }

    public void onApiError(ApiException e) {
        onErrorCompat(e);
    }

    public void onErrorCompat(ApiException e) {
        Log.e(TAG, "request failed: " + e.getMessage(), e.getCause());
    }

    @Override
    public void onComplete() {
    }
}
