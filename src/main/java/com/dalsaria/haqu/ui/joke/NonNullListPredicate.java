package com.dalsaria.haqu.ui.joke;

import b.a.d.g;

/**
 * Shared stateless filter that passes any non-null value.
 */
final class NonNullListPredicate implements g {

    private static final NonNullListPredicate INSTANCE = new NonNullListPredicate();

    public static g getInstance() {
        return INSTANCE;
    }

    private NonNullListPredicate() {
    }

    @Override
    public boolean test(Object o) {
        return o != null;
    }
}
