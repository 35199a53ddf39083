package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

/**
 * Stateless singleton that casts each item to NewsContentBean.DataBean and lets NewsPresenter
 * decide whether it passes.
 */
final class NewsContentFilter implements b.a.d.g /* synthetic */ {
    private static final NewsContentFilter INSTANCE = new NewsContentFilter();

    private NewsContentFilter() {
    }

    public static b.a.d.g getInstance() {
        return INSTANCE;
    }

    @Override // b.a.d.g
    public boolean test(Object obj) {
        return NewsPresenter.access$3400((NewsContentBean.DataBean) obj);
    }
}
