/*
 * Builds and binds the rows of the small-video playlist, creating each row's views in code and
 * sizing them in design units through ScaleUtils. Row data comes from the items list kept by
 * BaseListAdapter. Binding fills in the title, cover and play count, and shows a playing marker
 * taken from the optional list given to setPlayingFlags. Each bind attaches new click and focus
 * listeners for that position; these call onItemClick and onItemFocusChange, which draw the focus
 * frame and forward the event to the ItemEventListener.
 */
package com.dalsaria.haqu.ui.smallvideoplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SmallVideoAdapter extends BaseListAdapter<VideoItemBean, RecyclerView.ViewHolder> {
    private ItemEventListener itemListener;
    /**
     * Passed as the first argument of every ItemEventListener callback.
     */
    private int categoryId;
    /**
     * Matches items by position. When it is non-empty it needs a non-null entry for every bound
     * position, because binding calls get(position) and unboxes the result.
     */
    private List<Boolean> playingFlags;
    /**
     * Weak cache for the focus frame drawable; if the drawable has been reclaimed, it is loaded
     * again on the next focus gain.
     */
    private WeakReference<Drawable> focusDrawableRef;

    public SmallVideoAdapter(Context context, List<VideoItemBean> videoFollows, ItemEventListener itemListener) {
        super(context, videoFollows);
        this.itemListener = itemListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    /**
     * Every row root is a RelativeLayout, which ItemViewHolder needs before it builds its
     * children. The design size is 570 by 168, with 13 above and 27 below.
     */
    protected ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(570), ScaleUtils.scaleHeight(168));
        llp.setMargins(ScaleUtils.scaleWidth(0), ScaleUtils.scaleHeight(13), 0, ScaleUtils.scaleHeight(27));
        root.setLayoutParams(llp);
        return new ItemViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return items == null || items.size() <= 0 ? 0 : items.size();
    }

    /**
     * Views are only filled when the list is non-empty and the item at this position is non-null;
     * otherwise they are left as they are. Listeners are attached in every case.
     */
    protected void bindItemViewHolder(final ItemViewHolder holder, int position) {
        if (items != null && items.size() > 0) {
            VideoItemBean videoItemBean = items.get(position);
            if (videoItemBean != null) {
                holder.titleView.setText(videoItemBean.getTitle("SSS"));
                // 视频封面
                ImageLoadUtils.loadUrlWithPlaceholder(context, holder.coverView, videoItemBean.getPic("SSS"), 0, R.mipmap.icon_series_default);
                // 总播放次数
                holder.playCountView.setText(videoItemBean.getPlayNum("0"));
                // 是否正在播放状态
                if (playingFlags != null && playingFlags.size() != 0 &&
                        playingFlags.get(position)) {
                    holder.playingIcon.setVisibility(View.VISIBLE);
                } else {
                    // The marker is hidden whenever the flags are null, empty or false for this
                    // position, so a recycled row never keeps a stale marker.
                    holder.playingIcon.setVisibility(View.GONE);
                }
            }
        }

        // New listeners on each bind capture the current position, so a row reused for another
        // position reports the new one.
        holder.rootLayout.setOnClickListener(ItemClickListener.create(this, position));
        holder.rootLayout.setOnFocusChangeListener(ItemFocusListener.create(this, holder, position));
    }

    void onItemClick(int position, View v) {
        if (itemListener != null) {
            // Reports the row's parent view along with the clicked row itself.
            itemListener.onItemClick(categoryId, position, (View) v.getParent(), v);
        }
    }

    void onItemFocusChange(ItemViewHolder holder, int position, View v, boolean hasFocus) {
        // On focus gain the frame comes from the weak cache, or is loaded and cached. If that
        // still yields null, loading is tried once more. Losing focus clears the frame, and the
        // item listener is told in both cases.
        if (hasFocus) {
            Drawable focus;
            if (focusDrawableRef != null && focusDrawableRef.get() != null) {
                focus = focusDrawableRef.get();
            } else {
                focus = ResourceUtils.getDrawableSafe(R.mipmap.focus_small_video_play_list);
                focusDrawableRef = new WeakReference<>(focus);
            }
            Drawable finalFocus;
            if (focus == null) {
                finalFocus = ResourceUtils.getDrawableSafe(R.mipmap.focus_small_video_play_list);
            } else {
                finalFocus = focus;
            }
            ImageUtils.setDrawable(holder.focusView, finalFocus);
        } else {
            ImageUtils.setDrawable(holder.focusView, null);
        }
        if (itemListener != null) {
            itemListener.onItemFocusChange(categoryId, position, (View) v.getParent(), v, hasFocus);
        }
    }

    public void setPlayingFlags(List<Boolean> playingFlags) {
        this.playingFlags = playingFlags;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView focusView;
        private ImageView coverView;
        private TextView titleView;
        private TextView playCountView;
        private ImageView playIcon;
        private ImageView playingIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Child views are only built for a RelativeLayout root, which createItemHolder always
            // supplies.
            if (itemView instanceof RelativeLayout) {
                rootLayout = (RelativeLayout) itemView;
                rootLayout.setFocusable(true);
                // Lets the focus frame, placed with negative margins, draw beyond the row's
                // bounds.
                rootLayout.setClipChildren(false);
                buildLayout(rootLayout);
            }
        }


        private void buildLayout(RelativeLayout rootLayout) {
            // Translucent white: alpha 0x33 is 51 of 255, about 20 percent.
            rootLayout.setBackgroundColor(0x33FFFFFF);
            {
                focusView = new ImageView(context);
                rootLayout.addView(focusView);
                LayoutUtils.setMarginsAndSize(focusView, -22, -26, -22, -26, 622, 220);
            }
            {
                coverView = new ImageView(context);
                // This id is what the title's LEFT_OF rule refers to.
                coverView.setId(R.id.small_video_iv_pic);
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(214), ScaleUtils.scaleHeight(120));
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rlp.setMargins(0, 0, ScaleUtils.scaleWidth(20), 0);
                coverView.setLayoutParams(rlp);
                rootLayout.addView(coverView);
                coverView.setImageResource(R.mipmap.icon_series_default);
            }
            {
                // Sits over the cover's lower-left corner, in design units. The cover spans 20 to
                // 234 from the right edge and, centred in 168, 24 to 144 from the top. So a 206
                // right margin and a 116 top margin put this 20-by-20 icon at 206 to 226 and 116
                // to 136. It is added after the cover so it draws on top.
                playingIcon = new ImageView(context);
                playingIcon.setImageResource(R.mipmap.icon_special_play);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(20), ScaleUtils.scaleHeight(20));
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlp.setMargins(0, ScaleUtils.scaleHeight(116), ScaleUtils.scaleWidth(206), 0);
                playingIcon.setLayoutParams(rlp);
                rootLayout.addView(playingIcon);
            }
            {
                titleView = new TextView(context);
                // At most two lines, kept left of the cover with 28 on each side.
                titleView.setMaxLines(2);
                titleView.setTextSize(ScaleUtils.scaleTextSize(26));
                titleView.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.setMargins(ScaleUtils.scaleWidth(28), ScaleUtils.scaleHeight(24), ScaleUtils.scaleWidth(28), 0);
                rlp.addRule(RelativeLayout.LEFT_OF, R.id.small_video_iv_pic);
                titleView.setLayoutParams(rlp);
                rootLayout.addView(titleView);
            }
            {
                playIcon = new ImageView(context);
                playIcon.setImageResource(R.mipmap.icon_iv_common_play);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(20), ScaleUtils.scaleHeight(20));
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp.setMargins(ScaleUtils.scaleWidth(28), 0, 0, ScaleUtils.scaleHeight(24));
                playIcon.setLayoutParams(rlp);
                rootLayout.addView(playIcon);

            }
            {
                playCountView = new TextView(context);
                playCountView.setTextSize(ScaleUtils.scaleTextSize(16));
                // White at alpha 0xCC, 204 of 255, about 80 percent.
                playCountView.setTextColor(0xCCFFFFFF);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The 56 is 28 for playIcon's left margin, plus 20 for its width, plus an 8 gap.
                // With the same 24 bottom margin, the count sits just right of playIcon on the
                // same line.
                rlp.setMargins(ScaleUtils.scaleWidth(56), 0, 0, ScaleUtils.scaleHeight(24));
                playCountView.setLayoutParams(rlp);
                rootLayout.addView(playCountView);
            }
        }
    }
}
