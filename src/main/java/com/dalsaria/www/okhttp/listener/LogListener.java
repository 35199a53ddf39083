package com.dalsaria.www.okhttp.listener;

/**
 * Receives one line per request and per response of {@code OkHttpClientManager}.
 */
public interface LogListener {

    void log(String msg);
}
