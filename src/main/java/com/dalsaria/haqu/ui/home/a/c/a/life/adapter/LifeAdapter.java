/*
 * Fills the life row with at most three cells: a large tile at position 0 and, at positions 1 and
 * 2, columns of an upper and a lower tile. Each column's upper tile shows the item at its own
 * position and its lower tile the item two places further on, so five items fill every tile.
 * Clicks report those same indices to the listener. Focus changes swap a highlight image on the
 * focused tile and are passed to the listener along with the tile's parent.
 */
package com.dalsaria.haqu.ui.home.a.c.a.life.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LifeAdapter extends BaseListAdapter<HomeSecondScreenBean.LifeBean, RecyclerView.ViewHolder> {

    /**
     * May be null; every call on it below is guarded.
     */
    private final VideoContract.VideoView listener;

    public LifeAdapter(Context context, List<HomeSecondScreenBean.LifeBean> items, VideoContract.VideoView listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the list size capped at three, but an empty list still gives three cells so
        // the placeholders show: 0 items gives 3, 2 items give 2, 7 items give 3.
        return CollectionUtils.isEmpty(items) || items.size() > 3 ? 3 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1: large first tile, 2: column of two stacked tiles
        return position == 0 ? 1 : 2;
    }

    @Override
    protected LifeItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_life_max_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_life_mix_item, parent, false);
        }
        return new LifeItemViewHolder(view, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder parent, int position) {
        bindLifeItem(((LifeItemViewHolder) parent), position);
    }

    protected void bindLifeItem(LifeItemViewHolder holder, int position) {
        // With no items nothing is loaded, and the tiles keep what they show, which is the
        // placeholders on new holders.
        if (CollectionUtils.isEmpty(items))
            return;
        int viewType = getItemViewType(position);
        if (viewType == 1) {// 绑定最大的视图
            // Here position is below items.size(), because getItemCount never exceeds the size
            // once the list is non-empty.
            HomeSecondScreenBean.LifeBean item = items.get(position);
            if (item != null) {
                ImageLoadUtils.loadUrlSized(context, holder.maxPic, item.getPic(), 0, R.mipmap.icon_home_life_max_defaults, 504, 684);
            }
        } else {
            HomeSecondScreenBean.LifeBean item = items.get(position);
            if (item != null) {
                ImageLoadUtils.loadUrlSized(context, holder.upPic, item.getPic(), 0, R.mipmap.icon_game_down_mix_defaults, 504, 330);

                // the lower tile shows the item two places further on
                HomeSecondScreenBean.LifeBean item2 = position + 2 < items.size() ? items.get(position + 2) : null;
                // Example with four items: position 1 shows items 1 and 3, while position 2 shows
                // item 2 only, since index 4 is out of range and its lower tile is not loaded.
                if (item2 != null) {
                    ImageLoadUtils.loadUrlSized(context, holder.downPic, item2.getPic(), 0, R.mipmap.icon_game_down_mix_defaults, 504, 330);
                }
            }
        }
    }

    /**
     * Holds either the large first tile or a column of an upper and a lower tile.
     */
    class LifeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        /**
         * Cached per holder through a weak reference so the drawable can be reclaimed;
         * onFocusChange loads it again when the reference is empty.
         */
        private WeakReference<Drawable> focusDrawable;
        private DBImageView upPic;
        private DBImageView downPic;
        private DBImageView maxPic;
        private HQFocusView upFocus;
        private HQFocusView downFocus;
        private HQFocusView maxFocus;

        /**
         * viewType decides which fields are filled: a large-tile holder leaves the up and down
         * fields null, and a column holder leaves the max fields null, so the view ids must match
         * the layout that was inflated.
         */
        LifeItemViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                initMaxItem(itemView);
            } else {
                initMixItem(itemView);
            }
        }

        private void initMixItem(View view) {
            DBRelativeLayout lifeUpRl = view.findViewById(R.id.item_home_fragment_life_mix_item_up_view);
            upPic = view.findViewById(R.id.item_home_fragment_life_mix_item_up_pic_iv);
            upFocus = view.findViewById(R.id.item_home_fragment_life_mix_item_up_focus);
            // The containers, not the images, take clicks and focus; their ids are what onClick
            // and onFocusChange switch on.
            lifeUpRl.setOnClickListener(this);
            lifeUpRl.setOnFocusChangeListener(this);

            DBRelativeLayout lifeDownRl = view.findViewById(R.id.item_home_fragment_life_mix_item_down_view);
            downPic = view.findViewById(R.id.item_home_fragment_life_mix_item_down_pic_iv);
            downFocus = view.findViewById(R.id.item_home_fragment_life_mix_item_down_focus);
            lifeDownRl.setOnClickListener(this);
            lifeDownRl.setOnFocusChangeListener(this);

            ImageUtils.setPlaceholder(upPic, R.mipmap.icon_game_down_mix_defaults);
            ImageUtils.setPlaceholder(downPic, R.mipmap.icon_game_down_mix_defaults);
        }

        private void initMaxItem(View view) {
            DBRelativeLayout maxRl = view.findViewById(R.id.item_home_fragment_life_max_item_view);
            maxPic = view.findViewById(R.id.item_home_fragment_life_max_item_pic_iv);
            maxFocus = view.findViewById(R.id.item_home_fragment_life_max_item_focus);
            maxRl.setOnClickListener(LifeAdapter.LifeItemViewHolder.this);
            maxRl.setOnFocusChangeListener(this);
            ImageUtils.setPlaceholder(maxPic, R.mipmap.icon_home_life_max_defaults);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Drawable drawable;
            // Reuses the cached mix highlight if it has not been collected, or else loads it and
            // caches it again; the large tile uses its own resource and ignores this drawable.
            if (focusDrawable != null && focusDrawable.get() != null) {
                drawable = focusDrawable.get();
            } else {
                drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_game_mix);
                focusDrawable = new WeakReference<>(drawable);
            }

            switch (v.getId()) {
                case R.id.item_home_fragment_life_max_item_view:
                    if (hasFocus)
                        maxFocus.setFocusPic(R.mipmap.focus_home_life_max);
                    else {
                        maxFocus.setFocusPic(null);
                    }
                    break;
                case R.id.item_home_fragment_life_mix_item_up_view:
                    if (hasFocus)
                        upFocus.setFocusPic(drawable);
                    else {
                        upFocus.setFocusPic(null);
                    }
                    break;
                case R.id.item_home_fragment_life_mix_item_down_view:
                    if (hasFocus)
                        downFocus.setFocusPic(drawable);
                    else {
                        downFocus.setFocusPic(null);
                    }
                    break;
            }
            // Reported for every tile with the tile's parent, whether the tile gained or lost
            // focus.
            if (listener != null)
                listener.onItemFocusChanged(0, 0, (View) v.getParent(), v, hasFocus);
        }

        @Override
        public void onClick(View view) {
            // The position comes from the adapter, so the reported index follows the cell's
            // current place in the list.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.item_home_fragment_life_max_item_view:
                    if (listener != null)
                        listener.onSpeedChanged(getAdapterPosition());
                    break;
                case R.id.item_home_fragment_life_mix_item_up_view:
                    if (listener != null)
                        listener.onSpeedChanged(position);
                    break;
                case R.id.item_home_fragment_life_mix_item_down_view:
                    if (listener != null)
                        listener.onSpeedChanged(position + 2);
                    break;
            }
        }
    }
}
