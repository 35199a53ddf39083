/*
 * Predicate used in HomeRepository.loadSecondScreen to drop a null parsed second-screen bean
 * before SecondScreenMapper builds and stores a screen item.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.functions.Predicate;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;

final class SecondScreenNonNullFilter implements Predicate<HomeSecondScreenBean> {

    private static final SecondScreenNonNullFilter INSTANCE = new SecondScreenNonNullFilter();

    private SecondScreenNonNullFilter() {
    }

    public static Predicate<HomeSecondScreenBean> instance() {
        return INSTANCE;
    }

    @Override
    public boolean test(HomeSecondScreenBean homeSecondScreenBean) {
        return homeSecondScreenBean != null;
    }
}
