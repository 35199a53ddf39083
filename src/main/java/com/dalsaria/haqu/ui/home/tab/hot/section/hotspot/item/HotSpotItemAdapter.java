/*
 * Shows at most three topic tiles, each loading its picture through Glide with a placeholder.
 * Clicking a tile sends its position to the VideoView's onPageChanged. Focus toggles an overlay
 * drawable and is forwarded to onItemFocusChanged. An empty list still yields three unbound tiles,
 * so the row keeps its shape before data arrives.
 */
package com.dalsaria.haqu.ui.home.tab.hot.section.hotspot.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotSpotItemAdapter extends BaseListAdapter<HomeSecondScreenBean.TopicBean, RecyclerView.ViewHolder> {
    private final VideoContract.VideoView listener;

    public HotSpotItemAdapter(Context context, List<HomeSecondScreenBean.TopicBean> items, VideoContract.VideoView listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With data, the count is min(size, 3), so 5 topics give 3 tiles and 2 give 2; an empty or
        // null list gives 3 placeholders.
        if (!CollectionUtils.isEmpty(items)) {
            if (items.size() > 2) {
                return 3;
            } else {
                return items.size();
            }
        }
        // 上限写死三个
        return 3;
    }

    @Override
    protected HotSpotItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_hot_spot_item, parent, false);
        return new HotSpotItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHotSpotItem((HotSpotItemViewHolder) viewHolder, position);
    }

    protected void bindHotSpotItem(HotSpotItemViewHolder viewHolder, int position) {
        // The placeholder tiles from an empty list stay unbound and keep the layout's default
        // look.
        if (!CollectionUtils.isEmpty(items)) {
            HomeSecondScreenBean.TopicBean topicBean = items.get(position);
            if(topicBean != null){
                // override(504, 250) has Glide decode the image at that size. The placeholder
                // shows while loading, and a null topic leaves the tile unchanged.
                Glide.with(context).load(topicBean.getPic()).placeholder(R.mipmap.icon_special_default).override(504, 250).into(viewHolder.pic);
            }
        }
    }

    class HotSpotItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private final DBImageView pic;
        private final DBView focus;
        private WeakReference<Drawable> focusDrawable;

        HotSpotItemViewHolder(View itemView) {
            super(itemView);
            DBRelativeLayout root = itemView.findViewById(R.id.item_home_fragment_hot_spot_item_view);
            pic = itemView.findViewById(R.id.item_home_fragment_hot_spot_item_pic_iv);
            focus = itemView.findViewById(R.id.item_home_fragment_hot_spot_item_focus);

            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_fragment_hot_spot_item_view:
                    if (listener != null) {
                        // The adapter position is reported as a page index; nothing here checks it
                        // against the topic count.
                        listener.onPageChanged(getAdapterPosition());
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_hot_spot_item_view:
                    if (hasFocus) {
                        Drawable drawable;
                        // Reuses the weakly held drawable if it has not been reclaimed; otherwise
                        // it loads and caches a fresh one.
                        if (focusDrawable != null && focusDrawable.get() != null) {
                            drawable = focusDrawable.get();
                        } else {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_special);
                            focusDrawable = new WeakReference<>(drawable);
                        }
                        // If the first load returned null, loading is tried once more. A result
                        // from this retry is not cached, so the next focus loads again.
                        if (drawable == null) {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_special);
                        }
                        ImageUtils.setFocusDrawable(focus, drawable);
                    } else {
                        ImageUtils.setFocusDrawable(focus, null);
                    }
                    if (listener != null) {
                        // Sends the tile's parent view and the tile itself with the focus state,
                        // matching the channel adapter's call.
                        listener.onItemFocusChanged(0, getAdapterPosition(), (View) v.getParent(), v, hasFocus);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
