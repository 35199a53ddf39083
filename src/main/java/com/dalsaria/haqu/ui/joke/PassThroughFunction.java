/*
 * A single shared RxJava transformer, applied with compose, that leaves the stream unchanged.
 */
package com.dalsaria.haqu.ui.joke;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

final class PassThroughFunction implements ObservableTransformer {

    private static final PassThroughFunction INSTANCE = new PassThroughFunction();

    public static ObservableTransformer getInstance() {
        return INSTANCE;
    }

    private PassThroughFunction() {
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        // The same observable is returned, so no operators are added.
        return upstream;
    }
}
