/*
 * Adapts an RxJava Consumer so that each value it receives is cast to Boolean and passed to the
 * captured fragment's onEventReceived.
 */
package com.dalsaria.haqu.ui.fragment;

import io.reactivex.functions.Consumer;

final class BooleanConsumer implements Consumer {

    private final HomeRecyclerFragment fragment;

    private BooleanConsumer(HomeRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(HomeRecyclerFragment fragment) {
        return new BooleanConsumer(fragment);
    }

    @Override
    public void accept(Object success) {
        fragment.onEventReceived((Boolean) success);
    }
}
