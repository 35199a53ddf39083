/*
 * Predicate used in HomeRepository.loadFirstScreen to drop a null parsed first-screen bean before
 * FirstScreenMapper builds and saves a screen item from it.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.functions.Predicate;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;

final class FirstScreenNonNullFilter implements Predicate<HomeFirstScreenBean> {

    private static final FirstScreenNonNullFilter INSTANCE = new FirstScreenNonNullFilter();

    private FirstScreenNonNullFilter() {
    }

    public static Predicate<HomeFirstScreenBean> instance() {
        return INSTANCE;
    }

    @Override
    public boolean test(HomeFirstScreenBean homeFirstScreenBean) {
        return homeFirstScreenBean != null;
    }
}
