package com.dalsaria.xfunc.func;

/**
 * A function of one value.
 */
public interface XFunc1<T, R> {
    R call(T t);
}
