/*
 * Shows video items as focusable cards in a RecyclerView, using the create and bind hooks of
 * BaseListAdapter. createItemViewHolder inflates the same card layout for every view type, and
 * bindItemViewHolder fills its picture, title and duration from the list item at that position.
 * Each holder listens for focus and clicks on its parent layout. It restyles the title and focus
 * frame as focus moves, and it passes both events, with the adapter position, to the
 * ItemEventListener given at construction.
 */
package com.dalsaria.haqu.ui.hotchannel.detail.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotChannelVideoAdapter extends BaseListAdapter<VideoItemBean, RecyclerView.ViewHolder> {

    /**
     * Receives focus and click events from every holder; it may be null, and each call site checks
     * for that.
     */
    private ItemEventListener listener;


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every holder is a VideoViewHolder, which makes the cast in
        // bindItemViewHolder hold.
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoViewHolder((VideoViewHolder) holder, position);
    }

    /**
     * The context and data go to BaseListAdapter, which supplies the context and items fields used
     * when inflating and binding.
     */
    public HotChannelVideoAdapter(Context context, List<VideoItemBean> data, ItemEventListener listener) {
        super(context, data);
        this.listener = listener;

    }


    /**
     * An inner (non-static) class so its handlers can reach the adapter's listener field.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private final RelativeLayout parentLayout;
        private final DBView focusView;
        private final DBView unfocusView;
        private final DBImageView picView;
        private final DBTextView titleView;
        private final DBTextView timeView;
        /**
         * Held weakly so the drawable can be collected between focus changes; it is reloaded when
         * the reference is empty.
         */
        private WeakReference<Drawable> focusDrawableRef;

        public VideoViewHolder(RelativeLayout view) {
            super(view);
            parentLayout = view.findViewById(R.id.item_new_channel_video_rl_parent);
            focusView = view.findViewById(R.id.item_new_channel_video_focus);
            unfocusView = view.findViewById(R.id.item_new_channel_video_unfocus);
            picView = view.findViewById(R.id.item_new_channel_video_iv_pic);
            titleView = view.findViewById(R.id.item_new_channel_video_tv_title);
            timeView = view.findViewById(R.id.item_new_channel_video_tv_time);
            // Only the parent layout gets the listeners, so both handlers act only for its id and
            // ignore any other view.
            parentLayout.setOnFocusChangeListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_new_channel_video_rl_parent:
                    // It can be RecyclerView.NO_POSITION (-1) when the holder is not bound to a
                    // current item, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    if (hasFocus) {
                        Drawable focusDrawable;
                        // Reuse the cached focus drawable while it has not been collected
                        if (focusDrawableRef != null && focusDrawableRef.get() != null) {
                            focusDrawable = focusDrawableRef.get();
                        } else {
                            focusDrawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_series);
                            focusDrawableRef = new WeakReference<>(focusDrawable);
                        }
                        titleView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.bg_red_FFFF0066));
                        ImageUtils.setBackground(focusView, focusDrawable);
                        // A limit of -1 makes the marquee repeat forever, and it scrolls only
                        // while the TextView is selected, hence setSelected(true).
                        titleView.setMarqueeRepeatLimit(-1);
                        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        titleView.setSelected(true);
                        titleView.setTextColor(Color.WHITE);
                    } else {
                        // Going back to END ellipsizing stops the marquee, and clearing the focus
                        // view background hides the frame drawn on focus.
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        titleView.setTextColor(Color.LTGRAY);
                        titleView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
                        ImageUtils.setBackground(focusView, null);
                    }
                    if (listener != null) {
                        // The same position is passed as both index arguments, and v.getParent()
                        // is cast to View, so the parent layout must sit inside a View container.
                        listener.onItemFocusChange(position, position, (View) v.getParent(), v, hasFocus);
                    }
                    break;

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_new_channel_video_rl_parent:
                    int position = getAdapterPosition();
                    if (listener != null) {
                        // Clicks use the same argument layout as focus changes, so listeners can
                        // handle both the same way.
                        listener.onItemClick(position, position, (View) v.getParent(), v);
                    }
                    break;
            }
        }
    }

    protected VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // given only so the layout params resolve.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_new_hot_channel_video, parent, false);
        return new VideoViewHolder(layout);
    }


    protected void bindVideoViewHolder(VideoViewHolder holder, int position) {
        VideoItemBean bean = items.get(position);
        // For a null item nothing is set, so the recycled holder keeps whatever it showed before.
        if (bean != null) {
            ImageLoadUtils.loadUrlWithPlaceholder(context,holder.picView, bean.getPic("sss"),0, R.mipmap.icon_small_video_defaults);
            holder.titleView.setText(bean.getTitle("SSS"));
            holder.timeView.setText(bean.getDuration("00:00"));
        }
    }

}
