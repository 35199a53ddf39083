/*
 * Acts as a single-view section in the home list that shows the film review module. It stores the
 * module, creates one FilmCommentGroupHolder for the HOME_FILM_COMMENT view type, and on
 * notifyDataSetChanged pushes the stored module straight into that holder. The holder reads the
 * module and listener back from this group when it is built, so setContentHolder has to run before
 * the holder is created for the module to reach the new list adapter.
 */
package com.dalsaria.haqu.ui.home.filmcomment.group;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.haqu.ui.home.secondscreen.FilmReviewModule;

import java.util.List;

public class FilmCommentGroup extends BaseSectionAdapter {

    private final VideoView listener;

    /**
     * 页面对应的数据集合
     */
    private FilmReviewModule data;
    /**
     * The most recently created holder; getViewHolder and notifyDataSetChanged use it, and it is
     * null until onCreateTypeViewHolder has run for the film comment type.
     */
    private FilmCommentGroupHolder holder;


    public FilmCommentGroup(VideoView listener) {
        this.listener = listener;
    }

    public VideoView getListener() {
        return listener;
    }

    FilmReviewModule getData() {
        return data;
    }

    public void setContentHolder(FilmReviewModule data) {
        this.data = data;
        super.setContentHolder(data);
    }

    @Nullable
    @Override
    public com.wangjie.seizerecyclerview.c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than HOME_FILM_COMMENT returns null.
        com.wangjie.seizerecyclerview.c viewHolder = null;
        switch (viewType) {
            case ScreenItem.HOME_FILM_COMMENT:
                holder = new FilmCommentGroupHolder(this, parent);
                viewHolder = holder;
                break;
        }
        return viewHolder;
    }

    @Override
    public Object getItem(int itemPosition) {
        // Every position returns the same module object.
        return data;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return holder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Skipped while no holder exists or no module has been set, so a refresh before layout
        // only reaches the base class.
        if (holder != null && data != null) {
            holder.bindData(data);

        }
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_FILM_COMMENT;
    }

}
