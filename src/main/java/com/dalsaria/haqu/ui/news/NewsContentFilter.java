/*
 * Shared predicate on single content items that keeps every item whose site differs from one fixed
 * source name. fetchContentList applies it after flattening.
 */
package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

import io.reactivex.functions.Predicate;

/**
 * 资讯内容来源过滤器，去掉 sohu 来源的内容
 */
final class NewsContentFilter implements Predicate {
    private static final NewsContentFilter INSTANCE = new NewsContentFilter();

    private NewsContentFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        NewsContentBean.DataBean dataBean = (NewsContentBean.DataBean) o;
        return !"sohu".equals(dataBean.getSite());
    }
}
