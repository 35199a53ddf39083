/*
 * Binds news content beans to focusable cells with two-line titles and reports clicks by position
 * to a NewsActionListener. Each bind attaches a ContentClickListener, which calls onItemClick, and
 * a ContentFocusListener, which calls the static onContentFocusChange with the bean and holder.
 * The bean's isPlay flag decides the title colour and whether the play icon shows, both at bind
 * time and when focus leaves a cell.
 */
package com.dalsaria.haqu.ui.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.news.listener.NewsActionListener;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

import java.util.List;

public class NewsContentAdapter extends BaseListAdapter<NewsContentBean.DataBean, NewsContentAdapter.ContentViewHolder> {
    private final NewsActionListener listener;

    class ContentViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout contentLayout;
        private final View focusView;
        private final ImageView playIcon;
        private final TextView titleView;

        ContentViewHolder(View view) {
            super(view);
            this.contentLayout = view.findViewById(R.id.item_news_cate_content_view);
            this.focusView = view.findViewById(R.id.item_news_cate_content_focus);
            this.playIcon = view.findViewById(R.id.item_news_cate_content_piv_iv);
            this.titleView = view.findViewById(R.id.item_news_cate_content_contentTv);
            // The cell is 500 by 145 before ScaleUtils scaling; clipChildren is off so the focus
            // frame can extend past it.
            this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScaleUtils.scaleX(500), ScaleUtils.scaleY(145)));
            this.contentLayout.setClipChildren(false);
            this.contentLayout.setFocusable(true);
            LayoutUtils.setMarginsAndSize(this.focusView, -25, -22, -25, -37, 574, 204);
            // The play icon is 20 by 20 when scaled and is offset from the cell's top-left corner;
            // the title's 50-unit left margin below leaves room for it.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(20), ScaleUtils.scaleY(20));
            layoutParams2.setMargins(ScaleUtils.scaleX(18), ScaleUtils.scaleY(42), 0, 0);
            this.playIcon.setLayoutParams(layoutParams2);
            // The play icon stays hidden until an item bound here is playing.
            this.playIcon.setVisibility(View.GONE);
            this.playIcon.setImageResource(R.mipmap.icon_news_cate_content_play);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams3.setMargins(ScaleUtils.scaleX(50), 0, ScaleUtils.scaleX(48), 0);
            this.titleView.setLayoutParams(layoutParams3);
            // Long titles wrap to at most two lines and end in an ellipsis.
            this.titleView.setMaxLines(2);
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            this.titleView.setGravity(Gravity.CENTER_VERTICAL);
            this.titleView.setTextSize(ScaleUtils.scaleTextSize(34));
            // Default title colour; binding and focus loss restore this value for items that are
            // not playing.
            this.titleView.setTextColor(-6710887);
        }
    }

    public NewsContentAdapter(Context context, List<NewsContentBean.DataBean> list, NewsActionListener newsActionListener) {
        super(context, list);
        this.listener = newsActionListener;
    }

    @Override
    protected ContentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_cate_content, parent, false));
    }

    @Override
    protected void bindItemViewHolder(ContentViewHolder viewHolder, int i) {
        final NewsContentBean.DataBean dataBean = this.items.get(i);
        // A null bean leaves the text, colour and icon as the recycled holder had them, but
        // listeners are still attached.
        if (dataBean != null) {
            viewHolder.titleView.setText(dataBean.getTitle());
            // Both branches set the colour and the icon visibility, so a recycled holder never
            // keeps another item's play state.
            if (dataBean.isPlay()) {
                viewHolder.titleView.setTextColor(-65434);
                viewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setTextColor(-6710887);
                viewHolder.playIcon.setVisibility(View.GONE);
            }
        }
        viewHolder.contentLayout.setOnClickListener(ContentClickListener.create(this, i));
        // The focus listener captures the bean rather than the position, because
        // onContentFocusChange needs only its play flag.
        viewHolder.contentLayout.setOnFocusChangeListener(ContentFocusListener.create(dataBean, viewHolder));
    }

    /**
     * Only the position reaches the listener; the view is not used.
     */
    void onItemClick(int i, View view) {
        if (this.listener != null) {
            this.listener.onContentClicked(i);
        }
    }

    // Highlights the title (unless it is playing) and toggles the focus frame of a content item.
    static void onContentFocusChange(NewsContentBean.DataBean dataBean, ContentViewHolder viewHolder, View view, boolean hasFocus) {
        // A playing item keeps its play colour whether or not it has focus.
        if (hasFocus) {
            if (dataBean != null && !dataBean.isPlay()) {
                viewHolder.titleView.setTextColor(Color.WHITE);
            }
            // The frame drawable is set on gain and cleared on loss for every item, whether
            // playing or not.
            ImageUtils.setBackground(viewHolder.focusView, ResourceUtils.getDrawableSafe(R.mipmap.focus_news_cate_content));
        } else {
            if (dataBean != null && !dataBean.isPlay()) {
                viewHolder.titleView.setTextColor(-6710887);
            }
            ImageUtils.setBackground(viewHolder.focusView, null);
        }
    }

    /**
     * Replaces the list contents in place without a notify call, so the view updates only after
     * one.
     */
    public void replaceData(List<NewsContentBean.DataBean> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return this.items.size() == 0 ? 0 : this.items.size();
    }
}
