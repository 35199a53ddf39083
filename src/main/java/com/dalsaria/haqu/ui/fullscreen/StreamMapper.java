/*
 * Stateless singleton ObservableTransformer that returns its upstream Observable unchanged, so
 * composing it into a chain adds no operator or scheduling.
 */
package com.dalsaria.haqu.ui.fullscreen;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

final class StreamMapper implements ObservableTransformer {

    private static final StreamMapper INSTANCE = new StreamMapper();

    private StreamMapper() {
    }

    public static ObservableTransformer getInstance() {
        return INSTANCE;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream;
    }
}
