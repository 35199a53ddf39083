/*
 * Stateless singleton RxJava Function that casts each value to ExitEvent and returns its
 * getResult; any other type throws ClassCastException.
 */
package com.dalsaria.haqu.ui.fragment;

import io.reactivex.functions.Function;

import com.dalsaria.haqu.event.ExitEvent;

final class ResultExtractor implements Function {

    private static final ResultExtractor instance = new ResultExtractor();

    private ResultExtractor() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object event) {
        return ((ExitEvent) event).getResult();
    }
}
