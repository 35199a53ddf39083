/*
 * Wraps one HotTopicModule as a single-row section of the hot tab. It builds a HotSpotViewHolder
 * for its default view type and keeps the most recent one for getViewHolder. That holder reads the
 * module back through getData while it is being built, so setData should come first or the inner
 * list starts empty. getItem returns the whole module for any position.
 */
package com.dalsaria.haqu.ui.home.tab.hot.section.hotspot;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.HotTopicModule;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class HotSpotSection extends BaseSectionAdapter {

    private VideoContract.VideoView parentListener;
    private HotTopicModule data;
    private HotSpotViewHolder typeViewHolder;

    public HotSpotSection(VideoContract.VideoView listener) {
        this.parentListener = listener;
    }

    public VideoContract.VideoView getParentListener() {
        return parentListener;
    }

    HotTopicModule getData() {
        return data;
    }

    public void setData(HotTopicModule data) {
        this.data = data;
        // Also hands the module to the base class as its content, besides keeping it for getData
        // and getItem.
        super.setContentHolder(data);
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        c viewHolder = null;
        switch (viewType) {
            case HotSpotViewHolder.DEFAULT_VIEW_TYPE:{
                // Replaces any earlier holder, so getViewHolder reflects only the latest one
                // created.
                typeViewHolder = new HotSpotViewHolder(this, parent);
                viewHolder = typeViewHolder;
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public Object getItem(int position) {
        return data;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return typeViewHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        if (data != null) {
            return data.getTopics();
        }
        // Null, not an empty list, is returned before any data is set.
        return null;
    }

    @Override
    public int getDefaultViewType() {
        return HotSpotViewHolder.DEFAULT_VIEW_TYPE;
    }
}
