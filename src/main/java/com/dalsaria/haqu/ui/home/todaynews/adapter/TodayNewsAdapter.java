/*
 * Horizontal list for the today-news row: position 0 is a headline tile whose caption rotates
 * through up to three headlines, and later positions show images from items (the specials).
 * Rotation uses a Handler. startAutoScroll queues one message five seconds out, the handler calls
 * scrollToNext, which advances the caption and queues the next message, and stopAutoScroll removes
 * the pending one. Clicks and focus changes go to the optional listener.
 */
package com.dalsaria.haqu.ui.home.todaynews.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class TodayNewsAdapter extends BaseListAdapter<HomeFirstScreenBean.SpecialBean, TodayNewsAdapter.TodayNewsItemViewHolder> {

    /**
     * Caption of the headline tile, captured when position 0 is bound with headlines; scrollToNext
     * writes into it. Until that bind, scrollToNext changes nothing and does not re-queue.
     */
    private DBTextView titleView;
    private final VideoContract.VideoView listener;
    // 每隔5秒滚动一次 [索引显示每页不同的标题]
    private int title = 0;
    private List<HomeFirstScreenBean.TodaynewsBean> todayNews;
    private final TodayNewsHandler handler;

    public TodayNewsAdapter(Context context, List<HomeFirstScreenBean.SpecialBean> items, VideoContract.VideoView listener) {
        super(context, items);
        this.listener = listener;

        // The no-argument Handler binds to the Looper of the constructing thread, so the adapter
        // must be created on a Looper thread such as the main thread, where scrollToNext then
        // runs.
        handler = new TodayNewsHandler(this);
    }

    public void setTodayNews(List<HomeFirstScreenBean.TodaynewsBean> todayNews) {
        this.todayNews = todayNews;
    }

    /**
     * Examples: 1 special gives 2 tiles, 2 give 3, and 5 give 3 (only the first two are shown).
     * Empty items also give 3, and positions 1 and 2 then get no image.
     */
    @Override
    public int getItemCount() {
        //个数至多3个
        return !CollectionUtils.isEmpty(items) && items.size() <= 2 ? items.size() + 1 : 3;
    }

    @Override
    protected TodayNewsItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_today_news_item, parent, false);
        return new TodayNewsItemViewHolder(inflate);
    }

    @Override
    protected void bindItemViewHolder(TodayNewsItemViewHolder holder, int position) {
        // When bound with headlines, the caption restarts at the first headline; with none, the
        // tile is left as inflated or recycled.
        if (position == 0) {
            if (!CollectionUtils.isEmpty(todayNews)) {
                ImageLoadUtils.loadResourceId(context, holder.picView, R.mipmap.icon_today_news, 0);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(todayNews.get(0).getTitle());
                titleView = holder.nameView;
            }
        } else if (!CollectionUtils.isEmpty(items)) {
            holder.nameView.setVisibility(View.GONE);
            // Tile n shows items[n - 1]; the name text is hidden, and null entries get no image
            // load.
            HomeFirstScreenBean.SpecialBean data = items.get(position - 1);
            if (data != null) {
                ImageLoadUtils.loadUrlWithPlaceholder(context, holder.picView, data.getPic(), 0, R.mipmap.icon_special_default);
            }
        }
    }

    class TodayNewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private final DBImageView picView;
        private final DBTextView nameView;
        private final HQFocusView focusView;
        /**
         * Weak cache of the focus drawable; it is fetched again if the reference has been cleared.
         */
        private WeakReference<Drawable> focusDrawableRef;

        TodayNewsItemViewHolder(View itemView) {
            super(itemView);
            DBRelativeLayout container = itemView.findViewById(R.id.item_home_fragment_today_news_item_view);
            picView = itemView.findViewById(R.id.item_home_fragment_today_news_item_pic_iv);
            focusView = itemView.findViewById(R.id.item_home_fragment_today_news_item_focus);
            nameView = itemView.findViewById(R.id.item_home_fragment_today_news_item_name_tv);
            nameView.setLineSpacing(ScaleUtils.scaleTextSize(16), 1.0f);
            container.setOnClickListener(this);
            container.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_fragment_today_news_item_view:
                    // Tile 0 reports the current headline index via onItemSelected; other tiles
                    // pass their special index (position - 1) to setVolume. With no listener,
                    // nothing is called.
                    int adapterPosition = getAdapterPosition();
                    if (listener != null && adapterPosition == 0) {
                        listener.onItemSelected(title);
                    } else {
                        if (listener != null) {
                            listener.setVolume(adapterPosition - 1);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_today_news_item_view:
                    if (hasFocus) {
                        Drawable sourceToResolve;
                        if (focusDrawableRef != null && focusDrawableRef.get() != null) {
                            sourceToResolve = focusDrawableRef.get();
                        } else {
                            sourceToResolve = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_special);
                            focusDrawableRef = new WeakReference<>(sourceToResolve);
                        }
                        focusView.setFocusPic(sourceToResolve);
                    } else {
                        focusView.setFocusPic(null);
                    }
                    if (listener != null) {
                        // Reports the row as 0, followed by the tile's adapter position, the
                        // container's parent and the container itself.
                        listener.onItemFocusChanged(0, getAdapterPosition(), (View) v.getParent(), v, hasFocus);
                    }
                    break;
            }
        }

    }

    public void stopAutoScroll() {
        handler.removeMessages(TodayNewsHandler.TODAY_NEWS_MESSAGE_WHAT);
    }

    public void startAutoScroll() {
        // The hasMessages check keeps at most one pending rotation message, so repeated calls
        // don't speed up the caption.
        if (!handler.hasMessages(TodayNewsHandler.TODAY_NEWS_MESSAGE_WHAT)) {
            handler.sendMessageDelayed(handler.obtainMessage(TodayNewsHandler.TODAY_NEWS_MESSAGE_WHAT), 5000L);
        }
    }

    private void scrollToNext() {
        // No headlines stops rotation; a missing or hidden caption view ends it too, since nothing
        // re-queues.
        if (CollectionUtils.isEmpty(todayNews)) {
            stopAutoScroll();
        } else {
            if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                // 最多轮播3条，且不超出实际条数
                title = (title + 1 > 2 || title + 1 >= todayNews.size()) ? 0 : (title + 1);
                titleView.setText(todayNews.get(title).getTitle());
                startAutoScroll();
            }
        }
    }

    private static class TodayNewsHandler extends Handler {
        static final int TODAY_NEWS_MESSAGE_WHAT = 0x6;
        /**
         * Weak reference so a queued message does not keep the adapter reachable; if the adapter
         * has been collected, the message is dropped and rotation stops.
         */
        private final WeakReference<TodayNewsAdapter> adapterRef;

        TodayNewsHandler(TodayNewsAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TodayNewsAdapter adapter = adapterRef.get();
            if (adapter != null) {
                switch (msg.what) {
                    case TODAY_NEWS_MESSAGE_WHAT:
                        adapter.scrollToNext();
                        break;
                }
            }
        }

    }

}
