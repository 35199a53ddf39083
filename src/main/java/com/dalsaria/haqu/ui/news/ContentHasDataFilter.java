/*
 * Shared predicate that passes a content response only when the response and its data list are
 * non-null and the list holds one or more items, so an empty response never reaches the mapper.
 */
package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

import io.reactivex.functions.Predicate;

/**
 * 资讯分类内容数据过滤器
 */
final class ContentHasDataFilter implements Predicate {
    private static final ContentHasDataFilter INSTANCE = new ContentHasDataFilter();

    private ContentHasDataFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        NewsContentBean contentBean = (NewsContentBean) o;
        return contentBean != null && contentBean.getData() != null && contentBean.getData().size() > 0;
    }
}
