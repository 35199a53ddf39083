/*
 * A single shared, stateless RxJava predicate that passes a value only when it is a non-null List
 * with at least one element. A non-List value fails the cast in test.
 */
package com.dalsaria.haqu.ui.home.classification;

import io.reactivex.functions.Predicate;

import java.util.List;

final class ListNotEmptyPredicate implements Predicate {

    private static final ListNotEmptyPredicate INSTANCE = new ListNotEmptyPredicate();

    private ListNotEmptyPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        List list = (List) o;
        return list != null && list.size() > 0;
    }
}
