package com.dalsaria.haqu.ui.news;

import b.a.h_2;

import java.util.List;

/**
 * Stateless singleton; apply keeps no state, so the one shared instance can be reused by every
 * subscriber.
 */
final class NewsListFlattener implements b.a.d.e /* synthetic */ {
    private static final NewsListFlattener INSTANCE = new NewsListFlattener();

    private NewsListFlattener() {
    }

    public static b.a.d.e getInstance() {
        return INSTANCE;
    }

    @Override // b.a.d.e
    public Object apply(Object obj) {
        // The input must be a List; anything else throws ClassCastException before h_2.a is
        // reached.
        return h_2.a((Iterable) ((List) obj));
    }
}
