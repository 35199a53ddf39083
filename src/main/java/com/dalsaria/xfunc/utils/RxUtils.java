package com.dalsaria.xfunc.utils;

import com.dalsaria.xfunc.func.Action;

/**
 * Runs a teardown action on a stream or subscription only when it is there (not null). The names
 * are the ones callers use; each does the same.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> void ifNotNull(T target, Action<T> action) {
        if (target != null) {
            action.call(target);
        }
    }

    public static <T> void invoke(T target, Action<T> action) {
        ifNotNull(target, action);
    }

    public static <T> void unsubscribe(T target, Action<T> action) {
        ifNotNull(target, action);
    }

    public static <T> void dispose(T target, Action<T> action) {
        ifNotNull(target, action);
    }
}
