package com.dalsaria.haqu.ui.joke;

import b.a.d.g;

import java.util.List;

/**
 * Passes lists with at least one element; a null input would fail, so it runs after the non-null
 * filter.
 */
final class NonEmptyListPredicate implements g {

    private static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    public static g getInstance() {
        return INSTANCE;
    }

    private NonEmptyListPredicate() {
    }

    @Override
    public boolean test(Object o) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) o;
        return list.size() != 0;
    }
}
