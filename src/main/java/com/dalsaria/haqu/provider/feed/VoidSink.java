/*
 * No-op consumer of Void, handed out as one shared instance wherever a subscriber must accept
 * values and ignore them.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.functions.Consumer;

final class VoidSink implements Consumer<Void> {

    private static final VoidSink INSTANCE = new VoidSink();

    private VoidSink() {
    }

    public static Consumer<? super Void> instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Void aVoid) {
        /* empty */
    }
}
