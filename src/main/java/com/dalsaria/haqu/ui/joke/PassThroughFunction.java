package com.dalsaria.haqu.ui.joke;

import b.a.h_2;
import b.a.k;
import b.a.l;

/**
 * Identity step that returns the upstream unchanged in the clock chain.
 */
final class PassThroughFunction implements l {

    private static final PassThroughFunction INSTANCE = new PassThroughFunction();

    public static l getInstance() {
        return INSTANCE;
    }

    private PassThroughFunction() {
    }

    @Override
    public k apply(h_2 upstream) {
        return upstream;
    }
}
