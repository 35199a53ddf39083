/*
 * Section adapter for the single today-news row: it keeps the NewsModule and the listener, creates
 * a TodayNewsViewHolder for the HOME_TODAY_NEWS type and remembers that holder. The holder reads
 * the module when it is constructed. Later data changes reach its inner adapter through
 * notifyDataSetChanged, which pushes the headline list to it.
 */
package com.dalsaria.haqu.ui.home.todaynews;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.home.secondscreen.NewsModule;
import com.dalsaria.haqu.ui.home.todaynews.adapter.TodayNewsAdapter;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class TodayNewsSection extends BaseSectionAdapter {

    private NewsModule data;
    private TodayNewsViewHolder viewHolder;
    private VideoContract.VideoView listener;

    public TodayNewsSection(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    NewsModule getData() {
        return data;
    }

    public void setData(NewsModule data) {
        this.data = data;
        super.setContentHolder(data);
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int itemType) {
        switch (itemType) {
            case ScreenItem.HOME_TODAY_NEWS:
                // Each creation replaces the stored holder, so getViewHolder and
                // notifyDataSetChanged act on the latest one.
                viewHolder = new TodayNewsViewHolder(this, parent);
                return viewHolder;
            default:
                return null;
        }
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to the same module.
        return data;
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_TODAY_NEWS;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        // Returns null before setData is called or after setData(null).
        return data != null ? data.getSpecials() : null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Without a holder nothing is pushed; a holder made later reads the module in its
        // constructor instead.
        if (viewHolder != null) {
            TodayNewsAdapter adapter = viewHolder.getTodayNewsAdapter();
            if (adapter != null && data != null) {
                adapter.setTodayNews(data.getTodayNews());
            }
        }
        super.notifyDataSetChanged();
    }

}
