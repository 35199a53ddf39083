package com.dalsaria.www.okhttp.callback;

import okhttp3.Call;

/**
 * Result of {@code OkHttpClientManager.RequestAsyn}: onResponse gets the raw body, then onSuccess
 * the object the request's parser made of it; onError gets a failed, non-2xx or unparsable call.
 */
public abstract class ResultCallback<T> {

    public abstract void onError(Call request, Exception e);

    public abstract void onResponse(String response);

    public abstract void onSuccess(T response);
}
