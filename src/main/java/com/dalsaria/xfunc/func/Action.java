package com.dalsaria.xfunc.func;

/**
 * An action on one value.
 */
public interface Action<T> {
    void call(T t);
}
