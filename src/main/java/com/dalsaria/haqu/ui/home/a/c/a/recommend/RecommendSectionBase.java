/*
 * Section adapter for a recommend row backed by a RecommendModule, with the strong-recommend view
 * type as its default. Its RecommendViewHolder reads the listener, the module and
 * getDefaultViewType once, when created, so a subclass changes the row's title and adapter type by
 * overriding that method. The module must be set before the holder is built for its videos to
 * reach the list.
 */
package com.dalsaria.haqu.ui.home.a.c.a.recommend;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.RecommendModule;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class RecommendSectionBase extends BaseSectionAdapter {

    private VideoContract.VideoView listener;

    public RecommendSectionBase(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    /**
     * Package-private so RecommendSection can return it from getItem; it stays null until setData
     * runs.
     */
    RecommendModule data;

    RecommendModule getData() {
        return data;
    }

    public void setData(RecommendModule data) {
        this.data = data;
        super.setContentHolder(data);
    }


    /**
     * Overwritten by every onCreateTypeViewHolder call, here or in RecommendSection, so
     * getViewHolder returns the latest holder, or null before the first one is created.
     */
    RecommendViewHolder recommendViewHolder;

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_STRONG_RECOMMEND;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ScreenItem.HOME_STRONG_RECOMMEND:
                recommendViewHolder = new RecommendViewHolder(this, parent);
                return recommendViewHolder;
            default:
                return null;
        }
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return recommendViewHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return data == null ? null : data.getVideos();
    }

    @Override
    public Object getItem(int i) {
        return data;
    }
}
