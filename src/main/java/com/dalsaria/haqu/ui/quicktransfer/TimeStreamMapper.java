/*
 * Supplies one shared transformer instance for the compose chain in TimeTicker.setRunning; each
 * apply call delegates to TimeTicker.passThrough, so the step's behaviour is defined there.
 */
package com.dalsaria.haqu.ui.quicktransfer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Stateless singleton that hands the stream back unchanged through TimeTicker.passThrough.
 */
final class TimeStreamMapper implements ObservableTransformer {
    private static final TimeStreamMapper INSTANCE = new TimeStreamMapper();

    private TimeStreamMapper() {
    }

    public static ObservableTransformer getInstance() {
        return INSTANCE;
    }

    @Override
    public ObservableSource apply(Observable observable) {
        return TimeTicker.passThrough(observable);
    }
}
