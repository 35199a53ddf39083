package com.dalsaria.haqu.ui.news;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton; apply keeps no state, so the one shared instance can be reused by every
 * subscriber.
 */
final class NewsListFlattener implements Function {
    private static final NewsListFlattener INSTANCE = new NewsListFlattener();

    private NewsListFlattener() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // The input must be a List; anything else throws ClassCastException before fromIterable is
        // reached.
        return Observable.fromIterable((Iterable) ((List) obj));
    }
}
