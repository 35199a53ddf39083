package com.dalsaria.haqu.base.rx.observer;

/**
 * The observer of a toList Single; the callbacks are SimpleObserver's.
 */
public abstract class ListObserver<T> extends SimpleObserver<T> {
}
