package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

/**
 * 资讯分类内容数据过滤器
 */
final class ContentHasDataFilter implements b.a.d.g {
    private static final ContentHasDataFilter INSTANCE = new ContentHasDataFilter();

    private ContentHasDataFilter() {
    }

    public static b.a.d.g getInstance() {
        return INSTANCE;
    }

    /**
     * True only for a non-null content response whose data list is non-null and non-empty.
     */
    @Override
    public boolean test(Object o) {
        NewsContentBean contentBean = (NewsContentBean) o;
        return contentBean != null && contentBean.getData() != null && contentBean.getData().size() > 0;
    }
}
