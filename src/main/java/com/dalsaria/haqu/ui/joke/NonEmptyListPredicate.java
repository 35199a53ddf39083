/*
 * A single shared RxJava filter that passes a list only when it has at least one element.
 */
package com.dalsaria.haqu.ui.joke;

import io.reactivex.functions.Predicate;

import java.util.List;

final class NonEmptyListPredicate implements Predicate {

    private static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    private NonEmptyListPredicate() {
    }

    @Override
    public boolean test(Object o) {
        // Expects a List; the cast is unchecked, and a null would fail at size().
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) o;
        return list.size() != 0;
    }
}
