/*
 * Stateless singleton mapping function that casts each item to CurrentTimeBean and returns its
 * getTime value; any other item type throws ClassCastException.
 */
package com.dalsaria.haqu.ui.fullscreen;

import io.reactivex.functions.Function;

import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;

final class TimeExtractor implements Function {

    private static final TimeExtractor INSTANCE = new TimeExtractor();

    private TimeExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        CurrentTimeBean response = (CurrentTimeBean) o;
        return response.getTime();
    }
}
