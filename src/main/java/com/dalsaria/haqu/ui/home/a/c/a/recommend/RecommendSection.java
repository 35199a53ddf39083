/*
 * Variant of the recommend section for the hot row. It changes the default view type to
 * HOME_HOT_ROW, which RecommendViewHolder reads to pick its title and passes on to
 * RecommendAdapter, and it creates a holder only for that type.
 */
package com.dalsaria.haqu.ui.home.a.c.a.recommend;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.wangjie.seizerecyclerview.c;

public class RecommendSection extends RecommendSectionBase {

    public RecommendSection(VideoContract.VideoView listener) {
        super(listener);
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_HOT_ROW;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ScreenItem.HOME_HOT_ROW:
                recommendViewHolder = new RecommendViewHolder(this, parent);
                return recommendViewHolder;
            default:
                return null;
        }
    }

    @Override
    public Object getItem(int i) {
        return data;
    }
}
