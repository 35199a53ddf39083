/*
 * Binds VideoItemBean entries to fixed-size tiles that show a cover image, a title and a duration
 * badge. Each holder sizes its child views in code through ViewLayoutUtils and wires click and
 * focus listeners that call back into the holder. On focus, a frame drawable, a red title bar and
 * a scrolling title mark the tile. When focus leaves, the tile gets a transparent frame, a dark
 * bar and a gray title ending in an ellipsis. Both events then go to the OnItemActionListener with
 * the holder's adapter position.
 */
package com.dalsaria.haqu.ui.fullscreen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.ViewLayoutUtils;
import com.dalsaria.haqu.utils.image.DrawableFactory;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoListAdapter extends BaseListAdapter {

    /**
     * Optional; while it is null, clicks and focus changes only update the tile's look.
     */
    private OnItemActionListener listener;
    /**
     * Shared by all holders, so the focus frame is loaded once; being weak, it can be cleared and
     * is then reloaded on the next focus.
     */
    private WeakReference<Drawable> cachedFocusDrawable;

    public VideoListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder always builds a VideoViewHolder.
        bindVideoViewHolder((VideoListAdapter.VideoViewHolder) viewHolder, position);
    }

    /**
     * 创建ViewHolder
     */
    protected VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(parent);
    }

    /**
     * 绑定ViewHolder
     */
    protected void bindVideoViewHolder(VideoListAdapter.VideoViewHolder videoViewHolder, int position) {
        // Entries must be VideoItemBean; a null entry skips binding, so a recycled holder keeps
        // its previous cover and text.
        VideoItemBean beanItem = (VideoItemBean) items.get(position);
        if (beanItem != null) {
            //加载图片
            ImageLoadUtils.loadUrlWithPlaceholder(context,
                    videoViewHolder.cover, beanItem.getPic("SSS"), 0, R.mipmap.icon_series_default);
            //视频名称
            String videoName = beanItem.title;
            videoViewHolder.titleView.setText(videoName);
            //时长
            videoViewHolder.durationView.setText(beanItem.getDuration("00:00"));
        }
    }


    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<VideoItemBean> videos) {
        // Replaces the reference without any refresh; the caller notifies the list.
        this.items = videos;
    }


    //显示的holder
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView durationView;
        private final TextView titleView;

        VideoViewHolder(ViewGroup parent) {
            // The holder inflates its own layout, so createVideoViewHolder only has to pass the
            // parent.
            super(LayoutInflater.from(context).inflate(R.layout.adapter_video_list, parent, false));
            ViewLayoutUtils.setSize(itemView, 398, 282);
            // The focus frame is 450 by 334 with -26 on all four margins, so it extends 26 past
            // each edge of the 398 by 282 tile: 398 + 2×26 = 450 and 282 + 2×26 = 334.
            ViewLayoutUtils.setSizeAndMargins(
                    //获取焦点的框
                    itemView.findViewById(R.id.adapter_video_list_focus_view),
            /*width*/450,
            /*height*/ 334,
                    -26, -26, -26, -26);
            //图片
            cover = itemView.findViewById(R.id.adapter_video_list_cover_iv);
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cover fills the top 224 of the tile's 282.
            ViewLayoutUtils.setSize(cover, 398, 224);//图片大小
            //标题的背景色
            View focusTitleView = itemView.findViewById(R.id.adapter_video_list_focus_title_tv);
            // The 224 margin equals the cover height, and 224 + 58 = 282, so the 58-high bar fills
            // the tile below the cover.
            ViewLayoutUtils.setSizeAndMargins(focusTitleView, ViewGroup.LayoutParams.MATCH_PARENT, 58, 0, 224, 0, 0);
            focusTitleView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
            //标题
            titleView = itemView.findViewById(R.id.adapter_video_list_title_tv);
            ViewLayoutUtils.setSizeAndMargins(titleView, ViewGroup.LayoutParams.MATCH_PARENT, 58, 20, 0, 15, 0);
            ViewLayoutUtils.setTextSize(titleView, 24.0f);
            // Computed once and used only as the duration badge's left padding.
            int hPadding = ViewLayoutUtils.scaleWidth(5);
            titleView.setTextColor(Color.LTGRAY);//设置标题的颜色
            // Unfocused titles stay on one line and end in an ellipsis; focus switches this to a
            // marquee.
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);//末尾 省略号
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            //时长
            durationView = itemView.findViewById(R.id.adapter_video_list_duration_tv);
            ViewLayoutUtils.setSizeAndMargins(durationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 10, 0);
            ViewLayoutUtils.setTextSize(durationView, 14.0f);//字体大小
            durationView.setPadding(hPadding, 0, ViewLayoutUtils.scaleHeight(5), 0);//边距
            durationView.setTextColor(Color.WHITE);//字体颜色
            ImageUtils.setDrawable(durationView, DrawableFactory.createRoundedDrawable(ResourceUtils.getColorSafe(R.color.tv_time_bg_color), 2, 2));
            // Lets key navigation move focus onto the tile, which is what fires the focus listener
            // set below.
            itemView.setFocusable(true);//可获取焦点


            // Both listeners hold only this holder. The focus listener also carries the title bar
            // that onItemFocusChange recolors.
            itemView.setOnClickListener(ItemClickListener.create(this));
            itemView.setOnFocusChangeListener(ItemFocusListener.create(this, focusTitleView));
        }

        void onItemClick(View itemView) {
            if (listener!=null){
                // itemView here is the clicked view handed over by ItemClickListener.
                listener.onItemClick(getAdapterPosition(),itemView);
            }

        }

        //对焦点的处理
        void onItemFocusChange(View focusTitleView, View itemView, boolean hasFocus) {
            // Looked up on every change rather than kept; if it is missing, only the listener is
            // told.
            View view = this.itemView.findViewById(R.id.adapter_video_list_focus_view);
            if (view != null) {
                Drawable drawable;
                //获取焦点处理
                if (hasFocus) {
                    // Reuses the shared frame while the weak reference still holds it; otherwise
                    // the frame is loaded and cached for every holder.
                    if (cachedFocusDrawable != null && cachedFocusDrawable.get() != null) {
                        drawable = cachedFocusDrawable.get();
                    } else {
                        drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_fullscreen_list);
                        cachedFocusDrawable = new WeakReference<>(drawable);
                    }
                    // A null from the load gets one more try. The weak reference then holds null,
                    // so the next focus loads again.
                    if (drawable == null) {
                        //表示 对图片的缓存失败 重新获取
                        drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_fullscreen_list);
                    }
                    titleView.setTextColor(ResourceUtils.getColorSafe(R.color.tv_focus_title));
                    // A repeat limit of -1 scrolls without end, and selecting the view is what
                    // starts the marquee.
                    titleView.setMarqueeRepeatLimit(-1);
                    titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    titleView.setSelected(true);//标题的跑马灯
                    focusTitleView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.bg_red_FFFF0066));

                } else {
                    // A new transparent drawable on each focus loss hides the frame.
                    drawable = new ColorDrawable(Color.TRANSPARENT);//透明色
                    titleView.setTextColor(Color.LTGRAY);
                    // Going back to an end ellipsis stops the scrolling; the title stays selected.
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    focusTitleView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
                }
                ImageUtils.setDrawable(view, drawable);

            }
            if (listener != null) {
                // Called after the look is updated, whether or not the frame view was found.
                listener.onItemFocusChange(getAdapterPosition(), itemView, hasFocus);
            }

        }
    }

    public interface OnItemActionListener {

        void onItemClick(int index, View itemView);

        void onItemFocusChange(int index, View itemView, boolean hasFocus);


    }
}
