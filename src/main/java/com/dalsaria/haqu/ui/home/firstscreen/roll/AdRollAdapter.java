/*
 * Adapts roll beans into a short row of ad thumbnails, capped at three, each showing the bean's
 * icon picture. Each item reports clicks to the video callback by adapter position. On focus, an
 * item shows a focus frame and hides its dimming mask. It then forwards the focus state to one
 * optional listener, which RollAdapter sets in order to pause its auto-scroll.
 */
package com.dalsaria.haqu.ui.home.firstscreen.roll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告 RollAdapter
 */

public class AdRollAdapter extends BaseListAdapter<HomeFirstScreenBean.RollBean, RecyclerView.ViewHolder> {
    private final VideoContract.VideoView callback;
    private AdFocusListener listener;

    AdRollAdapter(Context context, List<HomeFirstScreenBean.RollBean> list, VideoContract.VideoView callback) {
        super(context, list);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Shows at most three items: for example, 2 rolls give 2 and 5 rolls give 3. An empty or
        // null list also reports 3; bindItem then skips the image load, so those slots keep their
        // inflated defaults.
        return (!CollectionUtils.isEmpty(items) && items.size() <= 3) ? items.size() : 3;
    }

    @Override
    protected AdItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_ad_item, parent, false);

        return new AdItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AdItemViewHolder holder = (AdItemViewHolder) viewHolder;
        bindItem(holder, i);
    }

    protected void bindItem(AdItemViewHolder holder, int pos) {
        // Null beans are skipped, which leaves the picture view unchanged.
        if (!CollectionUtils.isEmpty(items) && items.get(pos) != null) {
            // Loads the icon picture, with a default series image as the placeholder.
            ImageLoadUtils.loadUrlWithPlaceholder(context, holder.picView, items.get(pos).getIcopic(), 0, R.mipmap.icon_series_default);
        }
    }

    class AdItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private final DBRelativeLayout rootView;
        private final ImageView picView;
        private final ImageView maskView;
        private final DBView focusView;
        /**
         * Caches the focus frame weakly: it is reused while still reachable and reloaded after it
         * has been collected.
         */
        private WeakReference<Drawable> focusDrawableRef;

        AdItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_home_fragment_ad_item_view);
            maskView = itemView.findViewById(R.id.item_home_fragment_ad_item_mask_iv);
            picView = itemView.findViewById(R.id.item_home_fragment_ad_item_pic_iv);
            focusView = itemView.findViewById(R.id.item_home_fragment_ad_item_focus);
            rootView.setOnClickListener(this);
            rootView.setOnFocusChangeListener(this);
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_home_fragment_ad_item_view:
                    // RecyclerView.NO_POSITION (-1), while the holder is detached from the adapter,
                    // is not passed on.
                    int pos = getAdapterPosition();
                    if (callback != null && pos != RecyclerView.NO_POSITION) {
                        callback.onRollClick(pos);
                    }
                    break;
            }
        }

        @Override
        public void onFocusChange(View view, boolean isHasFocus) {
            switch (view.getId()) {
                case R.id.item_home_fragment_ad_item_view:
                    if (isHasFocus) {
                        Drawable drawable;
                        if (focusDrawableRef == null || focusDrawableRef.get() == null) {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_title_rolling_graph);
                            focusDrawableRef = new WeakReference<>(drawable);
                        } else {
                            drawable = focusDrawableRef.get();
                        }
                        ImageUtils.setDrawable(focusView, drawable);
                        // While the item is focused the mask is hidden; when focus leaves, the
                        // frame is cleared and the mask returns.
                        maskView.setVisibility(View.GONE);
                    } else {
                        ImageUtils.setDrawable(focusView, null);
                        maskView.setVisibility(View.VISIBLE);
                    }

                    // The listener runs after the views change, both when focus is gained and when
                    // it is lost.
                    if (listener != null) {
                        listener.onFocusChanged(isHasFocus);
                    }
                    break;
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    void setListener(AdFocusListener listener) {
        this.listener = listener;
    }

    interface AdFocusListener {
        void onFocusChanged(boolean focus);
    }
}
