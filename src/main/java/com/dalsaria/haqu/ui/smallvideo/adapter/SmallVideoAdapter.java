/*
 * Binds small-video items to cards that each hold a poster, a blurred copy of it, a title, and an
 * inline video player. bindItem sizes the player from the video's aspect ratio, then loads the
 * poster through Glide and applies it only if the card still expects the same picture URL. A card
 * starts its video 500 ms after gaining focus and stops it on losing focus. In touch mode, read
 * from preferences, the play button also starts a video, and pressing it again pauses or resumes.
 * The adapter-level fields playingPosition, playingView and playingPlayer are shared by all
 * holders; stopPlayback resets them when the fragment is hidden.
 */
package com.dalsaria.haqu.ui.smallvideo.adapter;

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
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.smallvideo.SmallVideoContract;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.image.BitmapUtil;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.hqplayer.player.VideoPlayer;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Des:小视频列表
 */
public class SmallVideoAdapter extends BaseListAdapter {

    /**
     * Design-scale height of the card being bound, written by setItemLayout and read right after
     * for the Glide target size.
     */
    private int itemHeight;
    private ItemEventListener itemListener;
    /**
     * Position started from a play-button tap in touch mode; -1 when there is none.
     */
    private int playingPosition = -1;
    /**
     * Play button of the playing item, shown again when another item starts or playback stops.
     */
    private View playingView = null;
    /**
     * Set to the clicked holder's player on every click, whichever view was clicked.
     */
    private HQVideoView playingPlayer = null;
    /**
     * Read once from preferences when the adapter is created; onClick and onViewRecycled branch on
     * it.
     */
    private boolean isTouchMode = PrefsUtil.getBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE, false);

    public SmallVideoAdapter(Context context, List<HomeSmallVideoModularBean.SmallVideo> data, SmallVideoContract.SmallVideoListener listener) {
        super(context, data);
        this.itemListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SmallVideoViewHolder) holder, position);
    }

    protected SmallVideoViewHolder createItemView(ViewGroup parent, int viewType) {
        View smallVideoItem = LayoutInflater.from(context).inflate(R.layout.item_small_video_list, parent, false);
        return new SmallVideoViewHolder(smallVideoItem);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public void setVideos(List<HomeSmallVideoModularBean.SmallVideo> items) {
        // Keeps the caller's list itself, so later changes to it show up after the next notify.
        this.items = items;
    }

    /**
     * 绑定Item
     */
    protected void bindItem(SmallVideoViewHolder holder, int position) {

        if (!CollectionUtils.isEmpty(items)) {
            HomeSmallVideoModularBean.SmallVideo smallVideo = (HomeSmallVideoModularBean.SmallVideo) items.get(position);
            if (smallVideo != null) {
                holder.titleView.setText(smallVideo.getTitle());
                final String pic = smallVideo.getPic();
                // Must run before the target below is built, because the target's height is read
                // from itemHeight.
                setItemLayout(holder.player, smallVideo);
                // The tag marks which picture this card expects; a rebound card gets a new tag, so
                // a late result for the old picture fails the check in onResourceReady.
                holder.player.setTag(pic);

                // The bitmap is decoded at the card's scaled size, cached on disk as the source,
                // and kept out of the memory cache.
                Glide.with(context)
                        .load(pic)
                        .asBitmap()
                        .placeholder(R.mipmap.icon_small_video_list_defaults)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>(ScaleUtils.scaleWidth(444), ScaleUtils.scaleHeight(itemHeight)) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                BitmapDrawable drawable = new BitmapDrawable(resource);
                                // The sharp bitmap becomes the player's background, and a blurred
                                // copy fills picView.
                                if (pic.equals(holder.player.getTag())) {
                                    ImageUtils.setDrawable(holder.player, drawable);
                                    BitmapDrawable blurDrawable = BitmapUtil.createBlurDrawable(resource);
                                    holder.picView.setImageDrawable(blurDrawable);
                                }
                            }
                        });
            }
        }
    }

    private void setItemLayout(HQVideoView player, HomeSmallVideoModularBean.SmallVideo video) {

        // Width and height arrive as strings; non-numeric values or a zero height throw
        // NumberFormatException, and a zero width ends in an integer division by zero.
        int width = Integer.parseInt(video.getWidth());
        int height = Integer.parseInt(video.getHeight());

        float rate = (float) width / (float) height;
        // The ratio is rounded to two places: 720 x 1280 gives 0.5625, rounded to 0.56, which
        // falls in the portrait band and gets the fixed height 788.
        double x = new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (x >= 0.5 && x <= 0.6) {
            itemHeight = 788;
        } else {
            // Other shapes keep the 444 width and scale the height: 1280 x 720 gives 444 * 720 /
            // 1280 = 249 in integer math.
            itemHeight = 444 * height / width;
        }
        // Both values are design sizes converted to screen pixels by ScaleUtils; the card is
        // centred vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(444), ScaleUtils.scaleHeight(itemHeight));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        player.setLayoutParams(params);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only in touch mode: a recycled holder stops its video and shows its play button again.
        // If it was the playing item, playingPosition is cleared so the position can play again.
        if (isTouchMode) {
            HQVideoView recycledPlayer = holder.itemView.findViewById(R.id.item_small_video_list_player);
            DBImageView play = holder.itemView.findViewById(R.id.item_small_video_list_iv_play);
            recycledPlayer.stopVideo();
            play.setVisibility(View.VISIBLE);
            if (play == playingView) {
                playingPosition = -1;
                playingView = null;
            }
        }
    }

    /**
     * Called when the fragment is hidden: stops the player last clicked, shows the playing item's
     * play button again, and forgets the playing position.
     */
    public void stopPlayback() {
        if (playingPlayer != null) {
            playingPlayer.stopVideo();
        }
        if (playingView != null) {
            playingView.setVisibility(View.VISIBLE);
            playingView = null;
        }
        playingPosition = -1;
    }

    /**
     * Each holder listens to its own card: focus and clicks on the root layout, clicks on the play
     * button, and playback events from its player.
     */
    public class SmallVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, HQVideoView.VideoViewListener {
        /**
         * URL of the item last focused or whose play button was tapped; the delayed start and the
         * replay on completion both use it.
         */
        private String videoUrl;
        private final DBRelativeLayout rootLayout;
        private final HQFocusView focusView;
        private final HQVideoView player;
        private final DBImageView picView;
        private final DBImageView playButton;
        private final DBImageView titleBgView;
        private final DBTextView titleView;
        /**
         * The focus frame drawable is cached weakly and loaded again if it has been collected.
         */
        private WeakReference<Drawable> focusDrawableRef;
        /**
         * Message 1 is the delayed start posted on focus; handling it plays videoUrl and records a
         * view event on the looper of the thread that built the holder.
         */
        private Handler delayHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    playUrl(videoUrl);
                    EventTracker.getInstance().trackEvent("xiaoshipin");
                }
                return true;
            }
        });

        public SmallVideoViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_small_video_list_view);
            focusView = itemView.findViewById(R.id.item_small_video_list_focus);
            player = itemView.findViewById(R.id.item_small_video_list_player);
            picView = itemView.findViewById(R.id.item_small_video_list_pic_iv);
            playButton = itemView.findViewById(R.id.item_small_video_list_iv_play);
            ImageUtils.setResource(picView, R.mipmap.icon_home_small_video_defaults);
            ImageUtils.setResource(playButton, R.mipmap.icon_small_video_list_play);
            titleBgView = itemView.findViewById(R.id.item_small_video_list_title_bg);
            ImageLoadUtils.loadResourceId(SmallVideoAdapter.this.context, titleBgView, R.mipmap.bg_small_video_list_title, 0);
            titleView = itemView.findViewById(R.id.item_small_video_list_tv_title);
            player.setOnVideoViewListener(this);
            rootLayout.setOnFocusChangeListener(this);
            rootLayout.setOnClickListener(this);
            playButton.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // May be NO_POSITION while the card is being laid out or removed; only the
            // gaining-focus branch checks it.
            int position = getAdapterPosition();
            Drawable focusDrawable;
            if (focusDrawableRef != null && focusDrawableRef.get() != null) {
                focusDrawable = focusDrawableRef.get();
            } else {
                focusDrawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_small_video_list);
                focusDrawableRef = new WeakReference<Drawable>(focusDrawable);
            }

            // Only the root layout registers this listener, so the switch has one case.
            switch (view.getId()) {

                case R.id.item_small_video_list_view:
                    if (hasFocus) {
                        // Each early return here also skips the itemListener call below, so the
                        // fragment's selectedPosition is not updated for such a card.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        HomeSmallVideoModularBean.SmallVideo smallVideo = (HomeSmallVideoModularBean.SmallVideo) items.get(position);
                        if (smallVideo == null) {
                            return;
                        }
                        videoUrl = smallVideo.getVideourl();
                        if (CharSequenceUtils.isEmpty(videoUrl)) {
                            return;
                        }

                        // -1 repeats the marquee without limit; it only scrolls while the view is
                        // selected.
                        titleView.setMarqueeRepeatLimit(-1);
                        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        titleView.setSelected(true);
                        playButton.setVisibility(View.GONE);
                        focusView.setFocusPic(focusDrawable);
                        // Example: focus that stays for 500 ms starts the video; moving on sooner
                        // removes message 1 in the losing-focus branch, so nothing plays.
                        delayHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        // The poster cover comes back here because onVideoPlaying hides it.
                        picView.setVisibility(View.VISIBLE);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        playButton.setVisibility(View.VISIBLE);
                        focusView.setFocusPic(null);
                        delayHandler.removeMessages(1);
                        player.stopVideo();
                    }
                    break;
            }
            if (itemListener != null) {
                // The same position is passed as old and new, since the holder only knows its own.
                itemListener.onItemFocusChanged(position, position, (View) view.getParent(), view, hasFocus);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Recorded for stopPlayback before the clicked view is identified.
            playingPlayer = player;
            switch (view.getId()) {
                case R.id.item_small_video_list_view:

                    // Clicking the card only toggles a video that is already playing or paused; in
                    // any other state it does nothing.
                    if (player.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {

                        player.pauseVideo();
                        playButton.setVisibility(View.VISIBLE);
                    } else if (player.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {

                        player.resumeVideo();

                        playButton.setVisibility(View.GONE);
                    }

                    break;
                case R.id.item_small_video_list_iv_play:
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    HomeSmallVideoModularBean.SmallVideo smallVideo = (HomeSmallVideoModularBean.SmallVideo) items.get(position);
                    if (smallVideo == null) {
                        return;
                    }
                    videoUrl = smallVideo.getVideourl();
                    if (CharSequenceUtils.isEmpty(videoUrl)) {
                        return;
                    }
                    // Outside touch mode, a play-button click ends here after updating videoUrl.
                    if (isTouchMode) {
                        // Example: with item 2 playing, tapping item 5 plays item 5, records it,
                        // and shows item 2's play button again; tapping item 5 once more pauses
                        // it.
                        if (playingPosition != position) {
                            playUrl(videoUrl);
                            EventTracker.getInstance().trackEvent("xiaoshipin");
                            playingPosition = position;
                            playButton.setVisibility(View.GONE);
                            if (playingView != null) {
                                playingView.setVisibility(View.VISIBLE);
                            }
                            playingView = view;

                        } else {
                            if (player.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
                                player.pauseVideo();
                                playButton.setVisibility(View.VISIBLE);

                            } else if (player.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
                                player.resumeVideo();
                                playButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onVideoPlaying() {
            // Hides the poster once frames are shown; the losing-focus branch shows it again.
            if (picView.getVisibility() == View.VISIBLE) {
                picView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onExitFullscreen() {
        }

        @Override
        public void onVideoCompleted() {
            // Restarting the same URL loops the video until focus leaves or playback is stopped.
            playCurrentVideo();
        }


        private void playCurrentVideo() {
            playUrl(videoUrl);
        }

        private void playUrl(String videoUrl) {
            // Stopping first ends whatever this player was showing before the new URL is attached.
            player.stopVideo();
            player.attachPlayerAndPlay(videoUrl);

        }

        @Override
        public void onMenuKey() {
        }

        @Override
        public void onVideoPaused() {
        }
    }
}
