package com.dalsaria.haqu.provider.feed;

import b.a.d.g;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;

/**
 * test passes any non-null first-screen bean and rejects null.
 */
final class FirstScreenNonNullFilter implements g<HomeFirstScreenBean> {

    private static final FirstScreenNonNullFilter INSTANCE = new FirstScreenNonNullFilter();

    private FirstScreenNonNullFilter() {
    }

    public static g<HomeFirstScreenBean> instance() {
        return INSTANCE;
    }

    @Override
    public boolean test(HomeFirstScreenBean homeFirstScreenBean) {
        return homeFirstScreenBean != null;
    }
}
