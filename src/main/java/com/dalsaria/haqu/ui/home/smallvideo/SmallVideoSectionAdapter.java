/*
 * Section adapter for the home small-video module. It holds the SmallVideoModule, passes it to the
 * base class as the content holder, and creates a SmallVideoViewHolder only for the
 * HOME_SMALL_VIDEO type, returning null for any other type. It keeps the most recently created
 * holder so getViewHolder can return it. Its items come from the module's small-video list, or
 * null while no module is set.
 */
package com.dalsaria.haqu.ui.home.smallvideo;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.SmallVideoModule;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

/**
 * 小视频模块
 */
public class SmallVideoSectionAdapter extends BaseSectionAdapter {
    private VideoContract.VideoView listener;
    private SmallVideoModule moduleData;
    private SmallVideoViewHolder viewHolder;

    public SmallVideoSectionAdapter(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    SmallVideoModule getModuleData() {
        return moduleData;
    }

    public void setModuleData(SmallVideoModule moduleData) {
        this.moduleData = moduleData;
        super.setContentHolder(moduleData);
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    @Override
    @Nullable
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        c holder = null;
        switch (viewType) {
            case ScreenItem.HOME_SMALL_VIDEO:
                // The holder reads this adapter's module and listener in its constructor, so its
                // inner list is built from whatever module is set at this point.
                this.viewHolder = new SmallVideoViewHolder(this, parent);
                holder = viewHolder;
                break;
        }
        return holder;
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_SMALL_VIDEO;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return moduleData != null ? moduleData.getSmallVideos() : null;
    }
}
