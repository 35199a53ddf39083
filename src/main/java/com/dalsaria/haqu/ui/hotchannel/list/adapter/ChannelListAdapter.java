/*
 * Binds hot-channel entries to list cells showing a title, a logo and a background picture, and
 * drives each cell's focused and unfocused look. Each bind attaches new focus and click listeners
 * that hold the adapter, the holder and the position. Those listeners route back into
 * onItemFocusChanged and onItemClicked, which update the cell and forward the event to the
 * ItemEventListener given at construction.
 */
package com.dalsaria.haqu.ui.hotchannel.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean.ChannelBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.util.List;

public class ChannelListAdapter extends BaseListAdapter<ChannelBean, RecyclerView.ViewHolder> {

    private         int               sourceType;
    private         ItemEventListener itemListener;

    public ChannelListAdapter(Context context, List<ChannelBean> items, ItemEventListener itemListener) {
        super(context, items);
        this.itemListener = itemListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChannelViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, and bindItem returns early in the same two
        // cases.
        return items == null || items.size() <= 0 ? 0 : items.size();
    }

    /**
     * Only swaps the list reference; getItemCount and bindItem read the new list from then on, and
     * this method makes no notify call.
     */
    public void setData(List<ChannelBean> list) {
        this.items = list;
    }

    protected ChannelViewHolder createChannelViewHolder(ViewGroup parent, int itemType) {
        // Cells are inflated against the parent without being attached to it, as RecyclerView
        // requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_list, parent, false);
        return new ChannelViewHolder(view);
    }

    protected void bindItem(final ChannelViewHolder holder, final int position) {
        if (items == null || items.size() <= 0) {
            return;
        }
        ChannelBean bean = items.get(position);
        if (bean != null) {
            holder.titleText.setText(bean.getTitle());
            // The logo falls back to a default channel icon and the background picture to a
            // default list background.
            ImageLoadUtils.loadUrlWithTransform(context, holder.logoImage, bean.getLogo(), R.mipmap.icon_hot_channel_list_default);
            ImageLoadUtils.loadUrlWithPlaceholder(context, holder.bgImage, bean.getPic(), 0, R.mipmap.bg_hot_channel_list_default);
            // Listeners are rebuilt on every bind, so a recycled holder reports its new position
            // rather than the one it had before.
            holder.parentLayout.setOnFocusChangeListener(ItemFocusListener.create(this, holder, position));
            holder.parentLayout.setOnClickListener(ItemClickListener.create(this, position, holder));
        }
    }

    /**
     * A focused cell gets the focus frame, loses the unfocused background and shows a white title,
     * while an unfocused cell gets the reverse with a light grey title. The cell's parent layout
     * is passed as both the previous and the current view.
     */
    void onItemFocusChanged(ChannelViewHolder holder, int position, View view, boolean hasFocus) {
        if (hasFocus) {
            ImageUtils.setBackground(holder.focusView, R.mipmap.focus_item_channel_list);
            ImageUtils.setBackground(holder.unfocusView, null);
            holder.titleText.setTextColor(Color.WHITE);
        } else {
            ImageUtils.setBackground(holder.focusView, null);
            ImageUtils.setBackground(holder.unfocusView, R.mipmap.unfocus_item_channel_list);
            holder.titleText.setTextColor(Color.LTGRAY);
        }
        if (itemListener != null) {
            itemListener.onItemFocusChange(sourceType, position, holder.parentLayout, holder.parentLayout, hasFocus);
        }
    }

    /**
     * The cell's parent layout goes as the previous view and the clicked view as the current one.
     */
    void onItemClicked(int position, ChannelListAdapter.ChannelViewHolder holder, View view) {
        if (itemListener != null) {
            itemListener.onItemClick(sourceType, position, holder.parentLayout, view);
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout parentLayout;
        private final View           focusView;
        private final View           unfocusView;
        private final ImageView      bgImage;
        private final ImageView      logoImage;
        private final View           logoBg;
        private final TextView       titleText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.item_channel_list_parent);
            focusView = itemView.findViewById(R.id.item_channel_list_focus_iv);
            unfocusView = itemView.findViewById(R.id.item_channel_list_unfocus_iv);
            bgImage = itemView.findViewById(R.id.item_channel_list_bg_iv);
            logoImage = itemView.findViewById(R.id.item_channel_list_logo_iv);
            logoBg = itemView.findViewById(R.id.item_channel_list_logo_iv_bg);
            titleText = itemView.findViewById(R.id.item_channel_list_title_tv);

            // These backgrounds are set once at creation, so a cell shows the unfocused look until
            // its first focus change.
            ImageUtils.setBackground(logoBg, R.mipmap.icon_item_logo_channel_list);
            ImageUtils.setBackground(unfocusView, R.mipmap.unfocus_item_channel_list);
        }
    }
}
