/*
 * Stateless shared mapper that casts a category response and returns its data list.
 * NewsPresenter.loadCates applies it once CateHasDataFilter has passed the response.
 */
package com.dalsaria.haqu.ui.news;

import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;

import io.reactivex.functions.Function;

/**
 * 资讯分类数据提取器
 */
final class CateDataExtractor implements Function {
    private static final CateDataExtractor INSTANCE = new CateDataExtractor();

    private CateDataExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((NewsCateBean) o).getData();
    }
}
