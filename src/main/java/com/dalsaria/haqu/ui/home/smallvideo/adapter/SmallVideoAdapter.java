/*
 * Shows a horizontal row of short-video cards followed by one "more" card, and plays a card's
 * video in place. bindItem sizes each card from the item's width and height and loads its picture
 * through Glide, with a sharp copy on the video view and a blurred copy behind it. Each
 * SmallVideoHolder starts playback 500 ms after its card gains focus and stops it when focus
 * leaves. In touch mode playback is driven by the play icon instead. The adapter-level fields
 * playingPosition and playingView are shared by every holder, by onViewRecycled and by
 * resetPlayback, so they track at most one playing card.
 */
package com.dalsaria.haqu.ui.home.smallvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.image.BitmapUtil;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.hqplayer.player.VideoPlayer;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter for the home small-video row. The row holds video cells plus one trailing "more" cell,
 * at the position equal to items.size(), capped at 10. In touch mode it tracks which cell is playing, by adapter
 * position and by the play icon that was hidden.
 */
public class SmallVideoAdapter extends BaseListAdapter {
    /**
     * Scratch value in design units, written by setItemSize and read straight after it in bindItem
     * to size the Glide target, so its value belongs to whichever item was bound last.
     */
    private int itemHeight;
    private VideoContract.VideoView clickListener;
    /**
     * Set together with clickListener in setClickListener, so it is non-null whenever
     * clickListener is non-null; holders pass it to attachPlayer.
     */
    private SmallVideoAdapter adapter;
    /**
     * Adapter position of the card started from its play icon, or -1 when none is tracked.
     */
    private int playingPosition = -1;
    /**
     * The play icon that was hidden for the playing card, kept so it can be shown again when
     * another card starts, the "more" card is clicked, the cell is recycled or resetPlayback runs.
     */
    private View playingView = null;
    /**
     * Read once from preferences when the adapter is built, so a later change to the preference
     * does not reach an existing adapter.
     */
    private boolean inTouchMode = PrefsUtil.getBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE, false);

    public SmallVideoAdapter(Context context, List infos) {
        super(context, infos);
    }

    /**
     * Also captures this adapter so holders can hand it to the listener's attachPlayer.
     */
    public void setClickListener(VideoContract.VideoView clickListener) {
        this.clickListener = clickListener;
        adapter = this;
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SmallVideoHolder) holder, position);
    }

    /**
     * At most 10 videos plus a trailing "more" item.
     */
    @Override
    public int getItemCount() {
        // For example, 4 items give 5 cells with "more" at position 4, and 15 items give 11 cells
        // with "more" at position 10. An empty list also reports 11 cells, which bindItem leaves
        // unbound.
        if (CollectionUtils.isEmpty(items) || items.size() > 10){
            return 11;
        }
        return items.size()+1;
    }

    /**
     * Must agree with getItemCount: the "more" card sits right after the last shown video, never
     * past index 10.
     */
    private int getMorePosition() {
        return Math.min(items.size(), 10);
    }


    protected SmallVideoHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_small_video_item, parent, false);
        SmallVideoHolder holder = new SmallVideoHolder(rootView);
        return holder;
    }

    protected void bindItem(final SmallVideoHolder holder, int position) {

        // Cells of an empty list are left as inflated.
        if (CollectionUtils.isEmpty(items))
            return;
        if (position == getMorePosition()){
            // Clearing the tag makes any pending Glide callback for this recycled holder fail its
            // URL check, so an old picture cannot land on the "more" card.
            holder.videoView.setTag(null);
            holder.playIcon.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.titleBg.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadResourceId(context, holder.thumbView, R.mipmap.bg_home_fragment_small_video_more, 0);
        }else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleBg.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.moreText.setVisibility(View.GONE);
            // Visibility is restored before this lookup because a recycled holder may last have
            // shown the "more" card.
            final HomeSmallVideoModularBean.SmallVideo smallVideo = (HomeSmallVideoModularBean.SmallVideo) items.get(position);
            if (smallVideo == null){
                return;
            }
            String title = smallVideo.getTitle();
            holder.titleText.setText(title);

            final String url = smallVideo.getPic();
            // The tag records which picture this holder currently wants and is compared again when
            // the asynchronous load finishes.
            holder.videoView.setTag(url);
            // Must run before the SimpleTarget below is created, because the target's size is
            // computed from the itemHeight this call writes.
            setItemSize(holder.videoView, smallVideo);
            // Loads the picture as a bitmap at the card's scaled size, cached on disk as the
            // source file and not kept in the memory cache.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.mipmap.icon_home_small_video_defaults)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>(ScaleUtils.scaleWidth(385), ScaleUtils.scaleHeight(itemHeight)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                            BitmapDrawable drawable = BitmapUtil.createBlurDrawable(resource);
                            // Applies the bitmaps only if the holder has not been rebound to
                            // another URL meanwhile; otherwise a slow load would overwrite a newer
                            // card.
                            if (url.equals(holder.videoView.getTag())) {
                                ImageUtils.setDrawable(holder.videoView, bitmapDrawable);
                                holder.thumbView.setImageDrawable(drawable);
                            }
                        }
                    });
        }

    }

    /**
     * One card: it reacts to focus and clicks on the content layout, clicks on the play icon, and
     * player callbacks from its HQVideoView.
     */
    public class SmallVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, HQVideoView.VideoViewListener {
        private final DBRelativeLayout contentLayout;
        private final HQFocusView focusView;
        private final DBImageView thumbView;
        private final DBImageView playIcon;
        private final DBTextView titleText;
        /**
         * A weak reference lets the shared focus frame be collected and reloaded on demand instead
         * of being pinned by every holder.
         */
        private WeakReference<Drawable> focusDrawableRef;
        private final HQVideoView videoView;
        private final DBTextView moreText;
        private final DBImageView titleBg;
        private int focusPosition;
        /**
         * URL of this card's video, refreshed on focus gain and on click, and read later by the
         * delayed play message and by the replay on completion.
         */
        private String videoUrl;

        public SmallVideoHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.item_home_fragment_small_video_item_view);
            focusView = itemView.findViewById(R.id.item_home_fragment_small_video_item_focus);
            videoView = itemView.findViewById(R.id.item_home_fragment_small_video_item_player);
            // Sets the default picture on the video view before any thumbnail arrives.
            ImageUtils.setPlaceholder(videoView, R.mipmap.icon_home_small_video_defaults);
            thumbView = itemView.findViewById(R.id.item_home_fragment_small_video_item_pic_iv);
            moreText = itemView.findViewById(R.id.item_home_fragment_small_video_tv_more);
            playIcon = itemView.findViewById(R.id.item_home_fragment_small_video_iv_play);
            ImageLoadUtils.loadResourceId(context, playIcon, R.mipmap.icon_home_small_video_play, 0);
            titleBg = itemView.findViewById(R.id.item_home_fragment_small_video_title_bg);
            ImageLoadUtils.loadResourceId(context, titleBg, R.mipmap.bg_home_fragment_small_video_title, 0);
            titleText = itemView.findViewById(R.id.item_home_fragment_small_video_item_tv_title);
            // The content layout takes both focus and click, while the play icon only takes click;
            // onClick tells them apart by view id.
            videoView.setOnVideoViewListener(this);
            contentLayout.setOnFocusChangeListener(this);
            contentLayout.setOnClickListener(this);
            playIcon.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // May be NO_POSITION while the holder is detached or mid-layout; the focus-gain branch
            // checks for that.
            final int position = getAdapterPosition();
            focusPosition = position;

            Drawable focusDrawable;
            // Reloads the focus drawable when it was never loaded or has been collected.
            if (focusDrawableRef == null || focusDrawableRef.get() == null) {
                focusDrawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_small_video);
                focusDrawableRef = new WeakReference<>(focusDrawable);
            } else {
                focusDrawable = focusDrawableRef.get();
            }
            switch (v.getId()) {
                case R.id.item_home_fragment_small_video_item_view:
                    if (hasFocus) {
                        // These early returns, and the ones below for a missing item or empty
                        // video URL, also skip the focus frame and the listener notification at
                        // the end.
                        if (CollectionUtils.isEmpty(items) || position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (position != getMorePosition()){
                            HomeSmallVideoModularBean.SmallVideo info = (HomeSmallVideoModularBean.SmallVideo) items.get(position);
                            if (info == null) {
                                return;
                            }
                            videoUrl = info.getVideourl();
                            if (CharSequenceUtils.isEmpty(videoUrl)) {
                                return;
                            }
                            // Hides the blurred backdrop and the play icon so the starting video
                            // shows.
                            thumbView.setVisibility(View.GONE);
                            // A repeat limit of -1 with MARQUEE and selection makes a long title
                            // scroll for as long as the card stays focused.
                            titleText.setMarqueeRepeatLimit(-1);
                            titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            titleText.setSelected(true);
                            playIcon.setVisibility(View.GONE);
                            // Delays playback by 500 ms so a card that focus merely passes over
                            // never starts a video; focus loss removes this message.
                            playHandler.sendEmptyMessageDelayed(1, 500);
                        }
                        // Reached for video cards with a URL and for the "more" card, which gets
                        // the frame but no playback.
                        focusView.setFocusPic(focusDrawable);

                        // Turns off clipping on the container two levels up so the focus frame can
                        // draw past the card's bounds.
                        ViewParent containerView = contentLayout.getParent().getParent();
                        if (containerView instanceof RelativeLayout) {
                            ((RelativeLayout) containerView).setClipChildren(false);
                            if (containerView.getParent() instanceof HQVerticalRecyclerView) {
                                // The vertical list's clipping follows this card's position in the
                                // row: off for the first two cards, on for the rest.
                                if (getAdapterPosition() == 0 || getAdapterPosition() == 1) {
                                    ((HQVerticalRecyclerView) containerView.getParent()).setClipChildren(false);
                                } else {
                                    ((HQVerticalRecyclerView) containerView.getParent()).setClipChildren(true);
                                }
                            }
                        }
                    } else {
                        // Cancels a start still waiting in the queue before stopping, so a quick
                        // focus change leaves no video running.
                        playHandler.removeMessages(1);
                        videoView.stopVideo();
                        // The "more" card never hid these views, so there is nothing to restore
                        // for it.
                        if (position != getMorePosition()){
                            thumbView.setVisibility(View.VISIBLE);
                            titleText.setEllipsize(TextUtils.TruncateAt.END);
                            playIcon.setVisibility(View.VISIBLE);
                        }
                        focusView.setFocusPic(null);

                    }
                    break;
                default:
                    break;
            }
            // The first argument is always 0, and the parent of the focused view is passed as the
            // container.
            if (clickListener != null) {
                clickListener.onItemFocusChanged(0, position, (View) v.getParent(), v, hasFocus);
            }
        }


        /**
         * Created without an explicit Looper, so messages run on the thread that built the holder;
         * what 1 marks a pending delayed start.
         */
        private final Handler playHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        playVideo(videoUrl);
                        // Logs a play event whenever a focus-delayed start fires.
                        EventTracker.getInstance().trackEvent("shouyexiaoshipin");
                        break;
                }
                return true;
            }
        });
        @Override
        public void onMenuKey() {

        }

        @Override
        public void onVideoCompleted() {
            // Restarting the same URL on completion makes the focused card loop its video.
            playCurrentVideo();
        }

        /**
         * 播放当前视频
         */
        private void playCurrentVideo() {
            playVideo(videoUrl);
        }

        private void playVideo(String playUrl) {
            // Stops any current playback before attaching, so a restart or replay begins cleanly.
            videoView.stopVideo();
            videoView.attachPlayerAndPlay(playUrl);
        }

        @Override
        public void onVideoPaused() {

        }

        @Override
        public void onExitFullscreen() {

        }

        @Override
        public void onVideoPlaying() {

        }

        @Override
        public void onClick(View v) {
            // Runs on every click, including clicks on the "more" card and clicks that return
            // early below.
            if (clickListener != null) {
                clickListener.attachPlayer(videoView, adapter);
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Video cards refresh videoUrl from the item before acting, and a card without a video
            // URL ignores the click.
            if (position != getMorePosition()){
                HomeSmallVideoModularBean.SmallVideo info = (HomeSmallVideoModularBean.SmallVideo) items.get(position);
                if (info == null) {
                    return;
                }
                videoUrl = info.getVideourl();
                if (CharSequenceUtils.isEmpty(videoUrl)) {
                    return;
                }
            }


            switch (v.getId()) {
                case R.id.item_home_fragment_small_video_item_view:
                    // Clicking "more" stops this holder's video and clears the touch-mode tracking
                    // before the listener changes the window.
                    if (position == getMorePosition()){
                        videoView.stopVideo();
                        if (playingView != null) {
                            playingView.setVisibility(View.VISIBLE);
                            playingView = null;
                        }
                        playingPosition = -1;

                        // Undoes the clipping change made on focus: clipping goes back on for the
                        // row's container and off for the vertical list.
                        ViewParent viewParent = contentLayout.getParent();
                        if (viewParent instanceof DBHorizontalRecyclerView) {
                            ViewParent tempParent = ((DBHorizontalRecyclerView) viewParent).getParent();
                            if (tempParent instanceof RelativeLayout) {
                                ((RelativeLayout) tempParent).setClipChildren(true);
                                if (tempParent.getParent() instanceof HQVerticalRecyclerView) {
                                    ((HQVerticalRecyclerView) tempParent.getParent()).setClipChildren(false);
                                }
                            }
                        }
                        // Called without a null check, so a click on "more" relies on
                        // setClickListener having been called.
                        clickListener.onWindowChanged();
                    }else {
                        // Clicking a video card only toggles pause and resume; it starts nothing,
                        // since playback begins from focus or the play icon.
                        if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
                            videoView.pauseVideo();
                            playIcon.setVisibility(View.VISIBLE);
                        } else if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
                            videoView.resumeVideo();
                            playIcon.setVisibility(View.GONE);
                        }
                    }

                    break;
                case R.id.item_home_fragment_small_video_iv_play:
                    // Outside touch mode the play icon does nothing on click.
                    if (inTouchMode) {
                        if (position != getMorePosition()){
                            // Starting a different card records it as the playing one and shows
                            // the previous card's play icon again.
                            if (playingPosition != position) {
                                playVideo(videoUrl);
                                EventTracker.getInstance().trackEvent("shouyexiaoshipin");
                                playingPosition = position;
                                playIcon.setVisibility(View.GONE);
                                if (playingView != null) {
                                    playingView.setVisibility(View.VISIBLE);
                                }
                                playingView = v;
                            } else {
                                // Clicking the playing card's icon again toggles pause and resume,
                                // with the icon showing only while paused.
                                if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
                                    videoView.pauseVideo();
                                    playIcon.setVisibility(View.VISIBLE);
                                } else if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
                                    videoView.resumeVideo();
                                    playIcon.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // In touch mode a recycled cell must not keep playing, because it will be rebound to
        // another item. If it was the playing cell, the tracking is cleared to match.
        if (inTouchMode) {
            HQVideoView videoView = holder.itemView.findViewById(R.id.item_home_fragment_small_video_item_player);
            DBImageView imageView = holder.itemView.findViewById(R.id.item_home_fragment_small_video_iv_play);
            videoView.stopVideo();
            imageView.setVisibility(View.VISIBLE);
            // Compared by identity, because playingView holds the play icon view itself rather
            // than a position.
            if (imageView == playingView) {
                playingPosition = -1;
                playingView = null;
            }
        }
    }

    private void setItemSize(HQVideoView itemView, HomeSmallVideoModularBean.SmallVideo smallVideoInfo) {
        // Width and height arrive as strings; Integer.parseInt throws NumberFormatException when
        // one is not a number.
        int width = Integer.parseInt(smallVideoInfo.getWidth());
        int height = Integer.parseInt(smallVideoInfo.getHeight());
        // Width over height rounded half-up to two places; for example 720x1280 gives 0.5625,
        // which becomes 0.56.
        double w2h = new BigDecimal((float) width / height).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Ratios from 0.5 to 0.6, roughly portrait 9:16, get the fixed height 684, so 720x1280
        // maps to 684.
        if (w2h >= 0.5 && w2h <= 0.6){
            itemHeight = 684;
        }else {
            // Other shapes keep their aspect at width 385 with integer division; for example
            // 1280x720 gives 385*720/1280 = 216.
            itemHeight = 385 * height / width;
        }

        // Converts the 385-wide design size to screen pixels and centres the video view vertically
        // in the card.
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(385), ScaleUtils.scaleHeight(itemHeight));
        itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemView.setLayoutParams(itemParams);
    }

    /**
     * Shows the hidden play icon again and forgets the playing card, without stopping any video.
     */
    public void resetPlayback() {
        if (playingView != null) {
            playingView.setVisibility(View.VISIBLE);
            playingView = null;
        }
        playingPosition = -1;
    }
}
