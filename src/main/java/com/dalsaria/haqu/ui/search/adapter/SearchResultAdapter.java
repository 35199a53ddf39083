/*
 * Shows search results as cards built entirely in code, each a focusable RelativeLayout holding
 * stacked layers: a default background, a focus frame, a poster, a title bar and a duration badge.
 * The holder constructor builds these layers once. bindItem fills in text and poster, then
 * installs fresh click and focus listeners that call back into this adapter. onItemClick and
 * onItemFocusChange forward events to the ItemEventListener, and onItemFocusChange also restyles
 * the card. The focus drawable is cached in one weak reference shared by all cards. setData swaps
 * the list and redraws every card.
 */
package com.dalsaria.haqu.ui.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.DrawableFactory;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<VideoItemBean, RecyclerView.ViewHolder> {
    /**
     * May be null; both callbacks check it before forwarding.
     */
    private final ItemEventListener listener;
    /**
     * A weak reference lets the garbage collector reclaim the focus drawable; when that happens it
     * is reloaded on the next focus gain.
     */
    private WeakReference<Drawable> focusDrawableRef;

    public SearchResultAdapter(Context context, List<VideoItemBean> items,
                               ItemEventListener listener) {
        super(context, items);
        this.listener = listener;
    }

    protected SearchResultViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout view = new RelativeLayout(parent.getContext());
        // Focusable so D-pad focus lands on the whole card. Turning off child clipping lets layers
        // that overhang the card still draw.
        view.setFocusable(true);
        view.setClipChildren(false);

        view.setLayoutParams(LayoutUtils.createLayoutParams(0, 17, 0, 11, 360, 254, false));
        return new SearchResultViewHolder(view);
    }

    /**
     * A null item leaves the recycled holder's previous text and poster in place, but the
     * listeners are still replaced. The getters receive the value to use when a field is missing.
     */
    protected void bindItem(SearchResultViewHolder viewHolder, int position) {
        VideoItemBean itemBean = items.get(position);
        if (itemBean != null) {
            String title = itemBean.getTitle("SSS");
            viewHolder.titleView.setText(title);
            viewHolder.durationView.setText(itemBean.getDuration("00:00"));
            ImageLoadUtils.loadUrlWithPlaceholder(context, viewHolder.poster, itemBean.getPic("SSS"), 0, R.mipmap.icon_series_default);
        }

        // Listeners are rebuilt on every bind so the captured position matches the item now shown;
        // a listener from an earlier bind would report the old position.
        viewHolder.root.setOnClickListener(ItemClickListener.create(this, position));
        viewHolder.root.setOnFocusChangeListener(FocusChangeListener.create(this,viewHolder,position));
    }

    void onItemClick(int position, View view) {
        if (this.listener != null) {
            // The position is passed in both index slots, and the clicked view's parent, the list
            // holding the card, is passed as the container.
            this.listener.onItemClick(position, position, (View) view.getParent(), view);
        }
    }

    /**
     * Gaining focus applies the focus colour, a scrolling title and the focus frame. Losing focus
     * restores the colours, ellipsis and empty frame that the holder constructor sets.
     */
    void onItemFocusChange(SearchResultViewHolder viewHolder, int position, View view, boolean hasFocus) {
        if (hasFocus) {
            Drawable drawable = null;
            // Reuse the cached drawable while it is still alive; otherwise load it and cache it
            // again.
            if (focusDrawableRef != null && focusDrawableRef.get() != null) {
                drawable = focusDrawableRef.get();
            } else {
                drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_search_result);
                focusDrawableRef = new WeakReference<Drawable>(drawable);
            }

            viewHolder.titleView.setTextColor(ResourceUtils.getColorSafe(R.color.tv_focus_title));
            // A limit of -1 repeats the marquee forever. The marquee only scrolls while the view
            // is selected, which is why setSelected(true) follows.
            viewHolder.titleView.setMarqueeRepeatLimit(-1);
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            viewHolder.titleView.setSelected(true);
            viewHolder.titleBackground.setBackgroundColor(ResourceUtils.getColorSafe(R.color.bg_red_FFFF0066));
            // Falls back to a default focus frame if the cached drawable could not be loaded
            ImageUtils.setBackground(viewHolder.focusFrame, drawable == null ? ResourceUtils.getDrawableSafe(R.mipmap.focus_home_hot_today) : drawable);
        } else {
            viewHolder.titleView.setTextColor(0xFFCCCCCC);
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.titleBackground.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
            ImageUtils.setBackground(viewHolder.focusFrame, null);
        }

        // Forwarded after restyling, for both gaining and losing focus.
        if (listener != null) {
            this.listener.onItemFocusChange(position, position, (View) view.getParent(),
                    view, hasFocus);
        }
    }

    public void setData(List<VideoItemBean> items) {
        // Stores the given list itself, not a copy, and redraws every card.
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * An inner class, so it can use the adapter's context to build its views.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout root;
        private final View focusFrame;
        private final ImageView poster;
        private final TextView titleView;
        private final View titleBackground;
        private final TextView durationView;

        SearchResultViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view;

            // The order of the addView calls sets drawing order: background first, then focus
            // frame, poster, title bar, title text, and the duration badge on top.
            View androidBackground = new View(context);
            root.addView(androidBackground);
            ImageUtils.setBackground(androidBackground, R.mipmap.focus_search_result_default);
            // The width is the card's 360 plus 23 on each side (360+23+23=406), so this layer
            // overhangs the card evenly.
            LayoutUtils.applyLayout(androidBackground, -23, -23, -25, -25, 406, 300);

            focusFrame = new View(context);
            root.addView(focusFrame);
            // Overhangs the card by 26 on each side (360+26+26=412, 254+26+26=306). It stays empty
            // until the card gains focus.
            LayoutUtils.applyLayout(focusFrame, -26, -26, -26, -26, 412, 306);

            poster = new ImageView(context);
            poster.setImageResource(R.mipmap.icon_series_default);
            poster.setScaleType(ImageView.ScaleType.FIT_XY);
            // The id lets titleView be placed below the poster.
            poster.setId(R.id.item_my_body_pic_iv);
            root.addView(poster, LayoutUtils.createLayoutParams(0, 0, 360, 202));

            titleBackground = new View(context);
            titleBackground.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
            root.addView(titleBackground);
            // The 52-high bar sits at the bottom edge under the title text. The poster's 202 plus
            // this 52 equals the card height of 254.
            LayoutUtils.applyLayout(titleBackground, 0, 0, 0, 0, RelativeLayout.LayoutParams.MATCH_PARENT, 52, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});


            titleView = new TextView(context);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(52));
            titleLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_my_body_pic_iv);
            titleView.setLayoutParams(titleLayoutParams);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            int padding = ScaleUtils.scaleWidth(20);
            titleView.setPadding(padding, 0, padding, 0);
            titleView.setTextSize(ScaleUtils.scaleTextSize(24));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextColor(0xFFCCCCCC);
            root.addView(titleView);

            durationView = new TextView(context);
            ImageUtils.setBackground(durationView, DrawableFactory.createRoundedRect(ResourceUtils.getColorSafe(R.color.tv_time_bg_color),2,2));
            durationView.setTextColor(ResourceUtils.getColorSafe(R.color.tv_time_color));
            durationView.setGravity(Gravity.CENTER);
            durationView.setPadding(ScaleUtils.scaleHeight(5), 0, ScaleUtils.scaleHeight(5), 0);
            durationView.setTextSize(ScaleUtils.scaleTextSize(14));
            root.addView(durationView);
            // Aligned to the parent's right edge, so the badge draws in a corner over the poster.
            LayoutUtils.applyLayout(durationView, 0, 10, 10, 0, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        }
    }

    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder returns only SearchResultViewHolder
        // instances.
        bindItem((SearchResultViewHolder)
                holder, position);
    }
}
