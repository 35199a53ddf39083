/*
 * Consumer bound to one presenter that casts each received object to a raw List and hands it to
 * that presenter's fetchContentList for flattening and filtering.
 */
package com.dalsaria.haqu.ui.news;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 频道内容消费者
 */
final class ContentListConsumer implements Consumer {
    private final NewsPresenter presenter;

    private ContentListConsumer(NewsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(NewsPresenter presenter) {
        return new ContentListConsumer(presenter);
    }

    @Override
    public void accept(Object o) {
        presenter.fetchContentList((List) o);
    }
}
