/*
 * A single shared RxJava filter that keeps every non-null value and drops null.
 */
package com.dalsaria.haqu.ui.joke;

import io.reactivex.functions.Predicate;

final class NonNullListPredicate implements Predicate {

    private static final NonNullListPredicate INSTANCE = new NonNullListPredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    private NonNullListPredicate() {
    }

    @Override
    public boolean test(Object o) {
        return o != null;
    }
}
