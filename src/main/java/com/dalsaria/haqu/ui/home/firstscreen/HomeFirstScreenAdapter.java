/*
 * Serves the home page's first-screen section from a single roll-play model. The model is stored
 * and handed to the base class, and every position returns that same model. The only holder built
 * is a title holder, which is kept so that later refreshes can push the model's rolls into it. The
 * video callback given at construction is read by that holder when it is created.
 */
package com.dalsaria.haqu.ui.home.firstscreen;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.RollPlayModule;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class HomeFirstScreenAdapter extends BaseSectionAdapter {

    private final VideoContract.VideoView callback;
    private RollPlayModule model;
    private TitleViewHolder titleHolder;

    public HomeFirstScreenAdapter(VideoContract.VideoView callback) {
        this.callback = callback;
    }

    VideoContract.VideoView getCallback() {
        return callback;
    }

    /**
     * Call this before the title holder is created if it should start with rolls, because the
     * holder reads the model only once, in its constructor. Later models reach it only through
     * notifyDataSetChanged.
     */
    public void setModel(RollPlayModule model) {
        this.model = model;
        super.setContentHolder(model);
    }

    RollPlayModule getModel() {
        return model;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(final ViewGroup parent, int viewType) {
        // Only view type 10 builds a holder; any other type returns null. The built holder is also
        // stored so that getViewHolder and notifyDataSetChanged can reach it, and a second
        // creation replaces the stored one.
        c holder = null;
        switch (viewType) {
            case 10:
                titleHolder = new TitleViewHolder(this, parent);
                holder = titleHolder;
                break;
        }
        return holder;
    }


    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return null;
    }

    /**
     * The position is ignored: every item is the one model, or null before setModel is called.
     */
    @Override
    public Object getItem(int position) {
        return model;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return titleHolder;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After the base notification, pushes the rolls into the kept title holder. This is skipped
        // until both the holder and the model exist.
        if (titleHolder != null && model != null) {
            titleHolder.bindRolls(model.getRolls());
        }
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_TITLE;
    }
}
