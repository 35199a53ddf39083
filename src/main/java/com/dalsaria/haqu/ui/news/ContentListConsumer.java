package com.dalsaria.haqu.ui.news;

import java.util.List;

/**
 * 频道内容消费者
 */
final class ContentListConsumer implements b.a.d.d {
    private final NewsPresenter presenter;

    private ContentListConsumer(NewsPresenter presenter) {
        this.presenter = presenter;
    }

    public static b.a.d.d create(NewsPresenter presenter) {
        return new ContentListConsumer(presenter);
    }

    /**
     * Hands the extracted list to the presenter. The presenter is held strongly, unlike the view.
     */
    @Override
    public void accept(Object o) {
        presenter.fetchContentList((List) o);
    }
}
