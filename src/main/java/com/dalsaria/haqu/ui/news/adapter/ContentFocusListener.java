package com.dalsaria.haqu.ui.news.adapter;

import android.view.View;

import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

/**
 * Stores the bean and holder from bind time and forwards every focus change of a content item to
 * NewsContentAdapter.onContentFocusChange, which styles the title and the focus frame.
 */
final class ContentFocusListener implements View.OnFocusChangeListener {
    private final NewsContentBean.DataBean bean;
    private final NewsContentAdapter.ContentViewHolder holder;

    private ContentFocusListener(NewsContentBean.DataBean dataBean, NewsContentAdapter.ContentViewHolder contentViewHolder) {
        this.bean = dataBean;
        this.holder = contentViewHolder;
    }

    public static View.OnFocusChangeListener create(NewsContentBean.DataBean dataBean, NewsContentAdapter.ContentViewHolder contentViewHolder) {
        return new ContentFocusListener(dataBean, contentViewHolder);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        NewsContentAdapter.onContentFocusChange(this.bean, this.holder, view, hasFocus);
    }
}
