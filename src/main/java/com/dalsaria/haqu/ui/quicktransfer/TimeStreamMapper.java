package com.dalsaria.haqu.ui.quicktransfer;

import b.a.h_2;
import b.a.k;
import b.a.l;

/**
 * Stateless singleton that hands the stream back unchanged through TimeTicker.access$3300.
 */
final class TimeStreamMapper implements l /* synthetic */ {
    private static final TimeStreamMapper INSTANCE = new TimeStreamMapper();

    private TimeStreamMapper() {
    }

    public static l getInstance() {
        return INSTANCE;
    }

    @Override // b.a.l
    public k apply(h_2 observable) {
        return TimeTicker.access$3300(observable);
    }
}
