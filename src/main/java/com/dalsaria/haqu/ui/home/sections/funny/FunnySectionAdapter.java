/*
 * Holds one funny-module section and exposes it to a single row holder. setSection stores the
 * module, and the holder reads the module and the listener back through the getters. The created
 * holder is kept in funnyRow so getViewHolder can return it. The whole module is the item at every
 * index.
 */
package com.dalsaria.haqu.ui.home.sections.funny;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.FunnyModule;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class FunnySectionAdapter extends BaseSectionAdapter {
    private VideoContract.VideoView listener;
    private FunnyModule section;
    /**
     * Null until onCreateTypeViewHolder builds a row for the matching view type; subclasses assign
     * it too.
     */
    FunnyRowViewHolder funnyRow;

    public FunnySectionAdapter(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    FunnyModule getSection() {
        return section;
    }

    public void setSection(FunnyModule section) {
        this.section = section;
        super.setContentHolder(section);
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_FUNNY;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        c holder = null;
        switch (viewType){
            case ScreenItem.HOME_FUNNY:
                holder = funnyRow = new FunnyRowViewHolder(this, parent);
                break;
        }
        return holder;
    }

    @Override
    public Object getItem(int dataSetIndex) {
        return section;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return funnyRow;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        // Null when no section has been set; otherwise the module's own funny list.
        return section != null ?
                section.getFunnyList() : null;
    }
}
