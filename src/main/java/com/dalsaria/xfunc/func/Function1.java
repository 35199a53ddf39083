package com.dalsaria.xfunc.func;

/**
 * An XFunc1 whose implementers write apply; call hands on to it.
 */
public interface Function1<T, R> extends XFunc1<T, R> {
    R apply(T t);

    @Override
    default R call(T t) {
        return apply(t);
    }
}
