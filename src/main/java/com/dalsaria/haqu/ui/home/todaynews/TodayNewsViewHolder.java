/*
 * Row for today's news: a title text above a horizontal recycler whose TodayNewsAdapter shows a
 * headline tile followed by special tiles. The constructor reads the section's module once, builds
 * the adapter (passing an empty list when specials are absent), wires key handling to the listener
 * and hands the adapter to it. Binding only sets the title and spacing; the recycler's contents
 * change through the adapter, not here.
 */
package com.dalsaria.haqu.ui.home.todaynews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.NewsModule;
import com.dalsaria.haqu.ui.home.todaynews.adapter.TodayNewsAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

// 今日头条 标题、图片 横向滚动
class TodayNewsViewHolder extends KeyAwareViewHolder {

    private final TodayNewsSection parent;
    private final DBHorizontalRecyclerView recyclerView;
    //标题
    private final DBTextView titleView;

    /**
     * Kept as fields so onBindViewHolder can change margins on the same objects and reapply them.
     */
    private final RelativeLayout.LayoutParams containerParams;
    private final RelativeLayout.LayoutParams recyclerParams;

    private final TodayNewsAdapter adapter;
    private final DBRelativeLayout container;

    @Override
    public BaseListAdapter getAdapter() {
        return getTodayNewsAdapter();
    }

    /**
     * Snapshot taken in the constructor; these stay null when the section has no data yet.
     */
    private List<HomeFirstScreenBean.SpecialBean> specials;
    private List<HomeFirstScreenBean.TodaynewsBean> todayNews;

    TodayNewsViewHolder(TodayNewsSection parent, ViewGroup parentView) {
        // Inflated with attachToRoot false because the recycler view attaches item views itself.
        super(LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_home_fragment_today_news, parentView, false));

        this.parent = parent;
        recyclerView = itemView.findViewById(R.id.item_home_fragment_today_news_hrv);
        titleView = itemView.findViewById(R.id.item_home_fragment_today_news_title_tv);
        container = itemView.findViewById(R.id.item_home_fragment_today_news_view);
        // The initial 30 top margin matches the no-title layout; onBindViewHolder reapplies both
        // params on every bind.
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, ScaleUtils.scaleY(30), 0, 0);
        container.setLayoutParams(containerParams);
        recyclerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scaleY(250));
        recyclerParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_today_news_title_tv);
        recyclerView.setLayoutParams(recyclerParams);
        recyclerView.setLayoutParams(recyclerParams);
        VideoContract.VideoView listener = parent.getListener();
        //数据
        NewsModule data = parent.getData();
        if (data != null) {
            specials = data.getSpecials();
            todayNews = data.getTodayNews();
        }
        bindKeyListener(recyclerView, listener);
        // specials can be null when setData had not run before this holder was created, so an
        // empty list is passed instead; todayNews may stay null.
        adapter = new TodayNewsAdapter(parentView.getContext(), specials == null ? new ArrayList<HomeFirstScreenBean.SpecialBean>() : specials, listener);
        adapter.setTodayNews(todayNews);
        recyclerView.setAdapter(adapter);
        if (listener != null) {
            listener.showTodayNewsInfo(adapter);
        }

    }

    @Override
    public void onBindViewHolder(c holder, f payload) {
        // Example: with data present and title "", getTitleOrDefault returns "", so the title is
        // hidden. Only missing data falls back to the string resource.
        NewsModule data = parent.getData();
        String title;
        if (data == null) {
            title = ResourceUtils.getStringSafe(R.string.home_today_news_title);
        } else {
            title = data.getTitleOrDefault("");
        }
        int recyclerViewMarginTop;
        int titleViewPaddingTop;
        // Empty title: the title is hidden, the container sits 30 and the recycler 0 scaled units
        // from the top. Otherwise the container sits 80 and the recycler 26 below the title, all
        // passed through ScaleUtils.scaleY.
        if (CharSequenceUtils.isEmpty(title)) {
            recyclerViewMarginTop = 0;
            titleViewPaddingTop = 30;
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleViewPaddingTop = 80;
            recyclerViewMarginTop = 26;
        }
        containerParams.setMargins(0, ScaleUtils.scaleY(titleViewPaddingTop), 0, 0);
        container.setLayoutParams(containerParams);
        recyclerParams.setMargins(0, ScaleUtils.scaleY(recyclerViewMarginTop), 0, 0);
        recyclerView.setLayoutParams(recyclerParams);
    }

    /**
     * Returns the inner recycler, not the whole item view.
     */
    @Override
    public View getView() {
        return recyclerView;
    }

    public TodayNewsAdapter getTodayNewsAdapter() {
        return adapter;
    }

}
