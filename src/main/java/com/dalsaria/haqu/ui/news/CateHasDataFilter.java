/*
 * Shared predicate that passes a category response only when the response is non-null and its data
 * list is non-null with one or more elements, so loadCates never maps an empty or missing list.
 */
package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;

import io.reactivex.functions.Predicate;

/**
 * 资讯分类数据过滤器
 */
final class CateHasDataFilter implements Predicate {
    private static final CateHasDataFilter INSTANCE = new CateHasDataFilter();

    private CateHasDataFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        NewsCateBean cateBean = (NewsCateBean) o;
        return cateBean != null && cateBean.getData() != null && cateBean.getData().size() > 0;
    }
}
