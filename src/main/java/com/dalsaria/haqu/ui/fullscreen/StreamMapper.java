package com.dalsaria.haqu.ui.fullscreen;

import b.a.h_2;
import b.a.k;
import b.a.l;

/**
 * Passes the upstream through unchanged. It has no state, so one shared instance serves every
 * request.
 */
final class StreamMapper implements l {

    private static final StreamMapper INSTANCE = new StreamMapper();

    private StreamMapper() {
    }

    public static l getInstance() {
        return INSTANCE;
    }

    @Override
    public k apply(h_2 upstream) {
        return upstream;
    }
}
