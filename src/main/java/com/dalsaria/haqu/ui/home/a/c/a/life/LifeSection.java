/*
 * Supplies one home-screen row of life content. It holds the listener and the LifeModule that its
 * LifeSectionViewHolder reads from, and keeps the holder it last created for getViewHolder. The
 * holder copies the module's list only when it is constructed, so setLifeData has to run before
 * the view is created for the tiles to receive that list.
 */
package com.dalsaria.haqu.ui.home.a.c.a.life;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.LifeModule;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class LifeSection extends BaseSectionAdapter {
    private VideoContract.VideoView listener;

    public LifeSection(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    private LifeModule lifeData;

    LifeModule getLifeData() {
        return lifeData;
    }

    public void setLifeData(LifeModule lifeData) {
        this.lifeData = lifeData;
        setContentHolder(lifeData);
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case ScreenItem.HOME_LIFE:
                viewHolder = new LifeSectionViewHolder(this, viewGroup);
                return viewHolder;
            default:
                return null;
        }
    }

    @Override
    public Object getItem(int i) {
        // The index is ignored, because the whole section is a single item: the module, which
        // stays null until setLifeData runs.
        return lifeData;
    }


    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_LIFE;
    }

    private LifeSectionViewHolder viewHolder;

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        // Returns null, not an empty list, when no module is set.
        return lifeData == null ? null : lifeData.getLifeList();
    }
}
