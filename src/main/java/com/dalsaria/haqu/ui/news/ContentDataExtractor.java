/*
 * Stateless shared mapper that casts a content response and returns its data list. loadContents
 * applies it after ContentHasDataFilter has rejected responses that carry no data.
 */
package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

import io.reactivex.functions.Function;

/**
 * 资讯分类内容数据提取器
 */
final class ContentDataExtractor implements Function {
    private static final ContentDataExtractor INSTANCE = new ContentDataExtractor();

    private ContentDataExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((NewsContentBean) o).getData();
    }
}
