package com.dalsaria.haqu.ui.quicktransfer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Stateless singleton that hands the stream back unchanged through TimeTicker.access$3300.
 */
final class TimeStreamMapper implements ObservableTransformer /* synthetic */ {
    private static final TimeStreamMapper INSTANCE = new TimeStreamMapper();

    private TimeStreamMapper() {
    }

    public static ObservableTransformer getInstance() {
        return INSTANCE;
    }

    @Override // io.reactivex.ObservableTransformer
    public ObservableSource apply(Observable observable) {
        return TimeTicker.access$3300(observable);
    }
}
