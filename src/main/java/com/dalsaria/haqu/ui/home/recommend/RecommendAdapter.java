/*
 * Fills up to four recommendation tiles from a list of VideoItemBean items and forwards tile
 * clicks and focus changes to a VideoContract.VideoView listener. Binding chooses between a normal
 * video tile (cover, title and duration) and a fixed random-look tile. It adds a rank badge for
 * the first three positions when the item is flagged. The view holder registers itself as the
 * click and focus listener on each tile root, so every interaction passes through it to the
 * listener with the adapter position or the view. The sourceId given at construction is sent with
 * each click on a normal tile.
 */
package com.dalsaria.haqu.ui.home.recommend;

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
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.SpaceTextView;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecommendAdapter extends BaseListAdapter<VideoItemBean, RecommendAdapter.RecommendViewHolder> {
    /**
     * Receives clicks and focus events and may be null; then clicks do nothing and focus changes
     * only update the tile's look.
     */
    private final VideoContract.VideoView listener;
    /**
     * Passed unchanged to onItemRangeChanged on each click on a normal tile.
     */
    private final int sourceId;

    public RecommendAdapter(Context context, List<VideoItemBean> items, VideoContract.VideoView listener, int sourceId) {
        super(context, items);
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public int getItemCount() {
        // Caps the count at four: three items give 3 and six items give 4. A null or empty list
        // also reports 4, and binding then leaves those tiles unfilled because of its own empty
        // check.
        if (!CollectionUtils.isEmpty(items) && items.size() <= 4)
            return items.size();
        return 4;
    }

    @Override
    protected RecommendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View insertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_recommend_item, parent, false);
        return new RecommendViewHolder(insertView);
    }

    @Override
    protected void bindItemViewHolder(RecommendViewHolder holder, int position) {
        if (!CollectionUtils.isEmpty(items)) {
            // The position is always inside the list, since a non-empty list never reports more
            // tiles than it holds.
            VideoItemBean videoItemBean = items.get(position);
            if (videoItemBean != null) {
                // A random-look tile shows the fixed label and a local cover image, and its name
                // and duration views are not written here.
                if (videoItemBean.isRandomLook()) {
                    holder.randomLookText.setVisibility(View.VISIBLE);
                    holder.randomLookImage.setVisibility(View.VISIBLE);
                    holder.randomLookText.setText("大家都在看");
                    ImageLoadUtils.loadResourceId(context, holder.coverImage, R.mipmap.icon_home_random_look, 0);
                } else {
                    ImageLoadUtils.loadUrlWithPlaceholder(context, holder.coverImage, videoItemBean.getPic("sss"), 0, R.mipmap.icon_small_video_defaults);
                    holder.nameText.setText(videoItemBean.getTitle("sss"));
                    holder.durationText.setText(videoItemBean.getDuration("00:00"));
                    // Normal tiles hide both random-look views explicitly, because a recycled
                    // holder may still show them from an earlier random-look item.
                    holder.randomLookImage.setVisibility(View.GONE);
                    holder.randomLookText.setVisibility(View.GONE);
                }

                // The badge depends on both the flag and the position. A flagged item at position
                // 0, 1 or 2 gets the top1, top2 or top3 icon, and at position 3 the badge is
                // hidden. Every path sets the visibility, so a recycled holder does not keep an
                // old badge.
                if (videoItemBean.isTop1()) {
                    holder.topRankImage.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            ImageLoadUtils.loadResourceId(context, holder.topRankImage, R.mipmap.icon_top1, 0);
                            break;
                        case 1:
                            ImageLoadUtils.loadResourceId(context, holder.topRankImage, R.mipmap.icon_top2, 0);
                            break;
                        case 2:
                            ImageLoadUtils.loadResourceId(context, holder.topRankImage, R.mipmap.icon_top3, 0);
                            break;
                        default:
                            holder.topRankImage.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    holder.topRankImage.setVisibility(View.GONE);
                }
            }
        }
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private final RelativeLayout root;
        private final DBImageView coverImage;
        private final DBImageView randomLookImage;
        private final DBImageView topRankImage;
        private final DBTextView nameText;
        private final DBTextView durationText;
        private final DBView focusView;
        private final DBView nameFocusView;
        private final SpaceTextView randomLookText;
        /**
         * Weakly held focus-frame drawable, reused each time this holder gains focus until it is
         * garbage collected, then loaded again.
         */
        private WeakReference<Drawable> drawableCache;


        RecommendViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_home_fragment_strong_recommend_view);
            coverImage = itemView.findViewById(R.id.item_home_fragment_strong_recommend_pic_iv);
            randomLookImage = itemView.findViewById(R.id.item_home_fragment_strong_recommend_random_look_pic_iv);
            topRankImage = itemView.findViewById(R.id.item_home_fragment_strong_recommend_top_pic_iv);
            nameText = itemView.findViewById(R.id.item_home_fragment_strong_recommend_name_tv);
            randomLookText = itemView.findViewById(R.id.item_home_fragment_strong_recommend_random_look_tv);
            durationText = itemView.findViewById(R.id.item_home_fragment_strong_recommend_time_tv);
            focusView = itemView.findViewById(R.id.item_home_fragment_strong_recommend_focus);
            nameFocusView = itemView.findViewById(R.id.item_home_fragment_strong_recommend_name_focus);


            // Letter spacing for the random-look label, scaled to the screen like the other sizes.
            randomLookText.setLetterSpacingPx(ScaleUtils.scaleText(5));

            // Only the tile root handles focus and clicks, and both callbacks switch on its id.
            root.setOnFocusChangeListener(this);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_fragment_strong_recommend_view:
                    // Adapter position of the clicked tile, used both to look up the item and to
                    // report it.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        // An empty list means the tiles carry no data, so a network-error toast is
                        // shown instead of notifying the listener.
                        if (CollectionUtils.isEmpty(items)) {
                            ToastUtils.showToast(context, ResourceUtils.getStringSafe(R.string.net_error));
                        } else {
                            // Normal items report their position and sourceId, while random-look
                            // items start playback through onPlayStart instead.
                            if (!items.get(position).isRandomLook()) {
                                listener.onItemRangeChanged(position, sourceId);
                            } else {
                                listener.onPlayStart();
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_strong_recommend_view:
                    if (hasFocus) {
                        Drawable drawable;
                        // Reuses the cached drawable while it is still reachable; otherwise it
                        // loads the drawable again and caches the new instance.
                        if (null != drawableCache && null != drawableCache.get()) {
                            drawable = drawableCache.get();
                        } else {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_series);
                            drawableCache = new WeakReference<>(drawable);
                        }
                        nameFocusView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.bg_red_FFFF0066));
                        ImageUtils.setDrawable(focusView, drawable);
                        // A repeat limit of -1 keeps the marquee scrolling without end, and the
                        // marquee only runs while the text view is selected, hence
                        // setSelected(true).
                        nameText.setMarqueeRepeatLimit(-1);
                        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        nameText.setSelected(true);
                        nameText.setTextColor(Color.WHITE);
                    } else {
                        // Losing focus restores the end ellipsis, gray text and dark name
                        // background, and removes the focus frame.
                        nameText.setEllipsize(TextUtils.TruncateAt.END);
                        nameText.setTextColor(Color.LTGRAY);
                        nameFocusView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
                        ImageUtils.setDrawable(focusView, null);
                    }

                    if (listener != null) {
                        // The listener gets the tile's parent and the tile itself along with the
                        // focus state; the two leading zeros are passed unchanged.
                        listener.onItemFocusChanged(0, 0, (View) v.getParent(), v, hasFocus);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
