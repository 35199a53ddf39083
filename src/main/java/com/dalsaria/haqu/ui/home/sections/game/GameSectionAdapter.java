/*
 * Holds one game module for a home section and refreshes the row that displays it. setData stores
 * the module, and the row holder built in onCreateTypeViewHolder reads it back.
 * notifyDataSetChanged pushes the module's two game lists into that holder's adapters. The module
 * is the item at every index.
 */
package com.dalsaria.haqu.ui.home.sections.game;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.GameModule;
import com.dalsaria.haqu.ui.home.gamedown.GameDownAdapter;
import com.dalsaria.haqu.ui.home.gamedown.GameUpAdapter;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class GameSectionAdapter extends BaseSectionAdapter {
    private VideoContract.VideoView listener;
    /**
     * Package-visible so the documentary subclass can return it from getItem.
     */
    GameModule data;
    /**
     * Null until a row of the matching type is created; while it is null, notifyDataSetChanged
     * only runs the base refresh.
     */
    GameRowViewHolder rowHolder;

    public GameSectionAdapter(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    GameModule getData() {
        return data;
    }

    public void setData(GameModule section) {
        this.data = section;
        super.setContentHolder(section);
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_GAME;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        c holder = null;
        switch (viewType){
            case ScreenItem.HOME_GAME:
                holder = rowHolder = new GameRowViewHolder(this, parent);
                break;
        }
        return holder;
    }

    @Override
    public Object getItem(int dataSetIndex) {
        return data;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return rowHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The base refresh runs first, then the row's adapters get the new lists. Nothing is
        // replaced when the holder, either adapter or the module is missing, so the row keeps its
        // current items.
        if (rowHolder != null) {
            GameUpAdapter upAdapter = rowHolder.getUpAdapter();
            GameDownAdapter downAdapter = rowHolder.getDownAdapter();
            if (upAdapter != null && downAdapter != null) {
                if (data != null) {
                    upAdapter.replaceItems(data.getGames());
                    downAdapter.replaceItems(data.getMoreGames());
                }
            }
        }
    }
}
