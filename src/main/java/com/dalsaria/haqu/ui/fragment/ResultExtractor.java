package com.dalsaria.haqu.ui.fragment;

import b.a.d.e;

import com.dalsaria.haqu.event.ExitEvent;

/**
 * Stateless, so one shared instance. Casting to ExitEvent throws for any other event type.
 */
final class ResultExtractor implements e {

    private static final ResultExtractor instance = new ResultExtractor();

    private ResultExtractor() {
    }

    public static e getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object event) {
        return ((ExitEvent) event).getResult();
    }
}
