package com.dalsaria.haqu.ui.fragment;

import b.a.d.d;

/**
 * Casts the mapped result to Boolean; a non-Boolean value throws a ClassCastException here.
 */
final class BooleanConsumer implements d {

    private final HomeRecyclerFragment fragment;

    private BooleanConsumer(HomeRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    public static d create(HomeRecyclerFragment fragment) {
        return new BooleanConsumer(fragment);
    }

    @Override
    public void accept(Object success) {
        fragment.onEventReceived((Boolean) success);
    }
}
