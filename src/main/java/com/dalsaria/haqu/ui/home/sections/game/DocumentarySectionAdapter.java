/*
 * Reuses the game row for the documentary section by swapping the view type. The row holder reads
 * that type from getDefaultViewType to pick its default title and to tag its item adapters.
 */
package com.dalsaria.haqu.ui.home.sections.game;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.wangjie.seizerecyclerview.c;

public class DocumentarySectionAdapter extends GameSectionAdapter {
    public DocumentarySectionAdapter(VideoContract.VideoView listener) {
        super(listener);
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_DOCUMENTARY;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        c holder = null;
        switch (viewType){
            case ScreenItem.HOME_DOCUMENTARY:
                // Only the documentary type builds a row; any other view type returns null.
                holder = rowHolder = new GameRowViewHolder(this, parent);
                break;
        }
        return holder;
    }

    @Override
    public Object getItem(int dataSetIndex) {
        return data;
    }
}
