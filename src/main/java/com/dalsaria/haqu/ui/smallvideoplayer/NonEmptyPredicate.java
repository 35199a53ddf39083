/*
 * Reusable filter for RxJava streams that casts each item to Long and passes it when the value's
 * decimal text is non-empty.
 */
package com.dalsaria.haqu.ui.smallvideoplayer;

import io.reactivex.functions.Predicate;

final class NonEmptyPredicate implements Predicate {
    private static final NonEmptyPredicate instance = new NonEmptyPredicate();

    private NonEmptyPredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object o) {
        // Any item that is not a Long throws ClassCastException here instead of being filtered
        // out.
        return String.valueOf((Long) o).length() != 0;
    }
}
