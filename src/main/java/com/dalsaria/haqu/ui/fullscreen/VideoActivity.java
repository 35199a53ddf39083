/*
 * Full-screen player screen for a list of videos handed over in its launch Intent, starting at a
 * given position and advancing to the next entry, wrapping to the first, whenever one completes.
 * Each play signs the entry's video URL with a timestamp, taken from the local clock when its
 * millisecond value has 13 digits and otherwise fetched from the server, then hands the URL to the
 * HQVideoView and saves and reports the play. MENU opens a VideoListDialog over the same list,
 * whose Callback lets the user pick an entry or switch decoding mode. BACK returns the current
 * index to the caller.
 */
package com.dalsaria.haqu.ui.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.fullscreen.dialog.VideoListDialog;
import com.dalsaria.haqu.utils.CdnUrlSigner;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.hqplayer.player.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class VideoActivity extends BaseActivity implements VideoListDialog.Callback, HQVideoView.VideoViewListener {
    /**
     * Delay in milliseconds before HideOverlayTask removes the message icon.
     */
    private static final int COUNT_DELAY = 5000;
    private int currentIndex;
    private ImageView messageIcon;
    private HQVideoView videoView;
    private VideoListDialog videoListDialog;
    private List<VideoItemBean> videoList = new ArrayList<>();
    private String currentUrl;
    /**
     * Count of consecutive entries skipped because signing gave an empty URL; playUrl resets it on
     * any success or once it reaches the list size.
     */
    private int skippedCount;
    private boolean menuShowing = false;
    /**
     * Holds the activity only weakly; runs posted tasks such as the icon hide, and its
     * handleMessage dismisses the list dialog for any message.
     */
    private MenuDismissHandler handler;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown, so playback is not cut off by the
        // screen timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);

        handler = new MenuDismissHandler(this);
        videoView = findViewById(R.id.activity_video_fullscreen_video_view);
        videoView.setOnVideoViewListener(this);
        videoView.setFullscreen(true);
        videoView.setFocusable(true);
        videoView.requestFocus();

        contentLayout = findViewById(R.id.rl_content);
        messageIcon = new ImageView(this);
        contentLayout.addView(messageIcon);

        LayoutUtils.applyLayout(messageIcon, 10, 0, 0, 5, 368, 66, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        messageIcon.setImageResource(R.mipmap.ic_menu_message);

        // Five seconds after creation the message icon is removed; onDestroy clears pending tasks,
        // so this does not run once the screen is gone.
        handler.postDelayed(HideOverlayTask.create(this), COUNT_DELAY);

        Intent intent = getIntent();
        // The list and start position come from the launcher's extras; the position defaults to 0
        // when absent.
        videoList = (List<VideoItemBean>) intent.getSerializableExtra("extra_video_item_list");
        currentIndex = intent.getIntExtra("extra_position", 0);
        // Playback starts only for a non-empty list with an in-range position; otherwise a
        // network-error toast is shown and the screen closes.
        if (!CollectionUtils.isEmpty(videoList) &&
                currentIndex >= 0 && currentIndex < videoList.size()) {
            VideoItemBean currentVideo = videoList.get(currentIndex);
            String nextTitle = "";
            // The next title wraps: with 3 videos and position 2, i becomes 3, is reset to 0, and
            // the first video's title is shown as next.
            int i = currentIndex + 1;
            if (i >= videoList.size()) {
                i = 0;
            }
            nextTitle = videoList.get(i).title;
            videoView.setTitles(currentVideo.title, nextTitle);
            playVideo(currentVideo);
        } else {
            ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_error));
            finish();
        }
    }

    /**
     * Runs on the main thread through the handler created in onCreate; nulling messageIcon drops
     * the view once it has left the layout.
     */
    void hideMessageIcon() {
        if (contentLayout != null) {
            contentLayout.removeView(messageIcon);
            messageIcon = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                // The caller receives the index being played so it can reposition its own list.
                intent.putExtra("extra_position", currentIndex);
                setResult(Activity.RESULT_OK, intent);

                EventTracker.getInstance().trackEvent("bofang_back");
                finish();
                return true;

            case KeyEvent.KEYCODE_MENU:
                if (videoListDialog == null) {
                    videoListDialog = new VideoListDialog(this, videoList);
                    videoListDialog.setCallback(this);
                }

                // Cancel a pending dismiss message.
                handler.removeMessages(2);

                videoListDialog.show();

                EventTracker.getInstance().trackEvent("bofang_caidan");
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a paused player, which is the state onStop leaves it in when the screen
        // goes to the background while playing.
        if (videoView != null && videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
            videoView.resumeVideo();
        }
    }

    @Override
    protected void onStop() {
        if (videoView != null &&
                videoView.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
            videoView.pauseVideo();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending task and message, including the delayed icon hide, before the
        // views are torn down.
        handler.removeCallbacksAndMessages(null);

        menuShowing = false;
        videoListDialog = null;
        if (videoView != null) {
            videoView.releaseHandler();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoPlaying() {
        if (!menuShowing) {
            menuShowing = true;
        }
    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onVideoCompleted() {
        playNext();
    }

    public void onPlayError() {

    }

    public void onPlayStop() {

    }

    /**
     * BACK reaches the focused full-screen player first, which leaves full screen and calls this;
     * the screen then closes with its position as BACK does in onKeyDown.
     */
    @Override
    public void onExitFullscreen() {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The player passes MENU on only with its key menu open, which this screen leaves off; MENU
     * comes to onKeyDown.
     */
    @Override
    public void onMenuKey() {
    }

    /**
     * Advances to the next entry, wrapping after the last: with 4 videos at index 3 the index
     * becomes 4, fails the size check, and is reset to 0.
     */
    private void playNext() {
        currentIndex++;
        if (currentIndex < videoList.size()) {
            playCurrent();
        } else {
            currentIndex = 0;
            playCurrent();
        }

        EventTracker.getInstance().trackEvent("bofang_next");

    }

    private void playCurrent() {
        VideoItemBean current = videoList.get(currentIndex);
        // At the last entry nextIndex equals the size, so the next title stays empty here.
        String nextTitle = "";
        int nextIndex = currentIndex + 1;
        if (nextIndex < videoList.size()) {
            nextTitle = videoList.get(nextIndex).title;
        }

        if (videoView != null && current != null) {
            videoView.setTitles(current.title, nextTitle);
            // The running video is stopped before the new one starts, and an existing dialog's
            // selection follows the new index.
            videoView.stopVideo();
            playVideo(current);

            if (videoListDialog != null) {
                videoListDialog.setSelectedItem(currentIndex);
            }
        }
    }

    private void playVideo(VideoItemBean item) {
        // A 13-digit millisecond count marks the local clock as usable, and the URL is then signed
        // with the local time in seconds.
        String currentTime = String.valueOf(System.currentTimeMillis());
        if (currentTime.length() == 13) {
            playUrl(item, CdnUrlSigner.buildSignedCdnUrl(item.getVideoUrl(), System.currentTimeMillis() / 1000));
        } else {
            // The local clock looks wrong, so sign with the server time instead.
            Log.e("hll", "当前时间长度" + String.valueOf(System.currentTimeMillis()) );
            fetchServerTimeAndPlay(item);
        }
    }

    private void playUrl(VideoItemBean item, String playUrl) {
        // If signing produced no URL, this video is skipped and the next one is tried, at most
        // once per video in the list.
        if (TextUtils.isEmpty(playUrl)) {
            // With 3 videos whose signing keeps failing, skippedCount goes 1, 2, 3 over three
            // skips; the fourth failure finds 3 not below 3, resets it to 0, and stops without
            // playing.
            if (skippedCount < videoList.size()) {
                skippedCount++;
                playNext();
            } else {
                skippedCount = 0;
            }
        } else {
            skippedCount = 0;
            // currentUrl is kept so onPlayerModelChanged can restart the same stream after the
            // decoding mode changes.
            currentUrl = playUrl;
            videoView.attachPlayerAndPlay(playUrl);

            // The entry is saved through PlayRecordRepository and reported only after its URL has
            // been handed to the player.
            PlayRecordRepository.getInstance().save(item);
            reportPlay(item);
        }
    }

    private void reportPlay(final VideoItemBean video) {

        // Each play sends two events: a plain counter event and a detailed upload carrying the
        // video id.
        EventTracker.getInstance().trackEvent("bofangliang");

        EventTracker.getInstance().start()
                .setAction("click")
                .setPage("click")
                .setTid("0")
                .setSid("0")
                .setVid(video.id)
                .setPosition("click")
                .upload();
    }

    /**
     * The weak reference lets a pending message outlive the activity without keeping it in memory;
     * once the activity is collected, messages are ignored.
     */
    private static final class MenuDismissHandler extends Handler {

        private WeakReference<VideoActivity> activityRef;

        MenuDismissHandler(VideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoActivity videoActivity = activityRef.get();
            if (videoActivity == null) {
                return;
            }

            if (videoActivity.videoListDialog != null) {
                videoActivity.videoListDialog.dismiss();
            }
        }
    }

    private void fetchServerTimeAndPlay(final VideoItemBean item) {
        // The request runs on the IO scheduler, passes through the pass-through StreamMapper, is
        // reduced by TimeExtractor to the server time, and is observed on the main thread so
        // onNext can touch the views.
        HttpRequestBuilder.forUrl("http://api.video.example/v3/public/gettime")
                .withFlags()
                .enableEncrypt()
                .withTag(this)
                .withParser(new HaQuTvBaseBeanParser(CurrentTimeBean.class))
                .execute(CurrentTimeBean.class)
                .compose(SchedulerProvider.io())
                .compose(StreamMapper.getInstance())
                .map(TimeExtractor.getInstance())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer time) {
                        // The server time takes the place of the local seconds value when signing,
                        // then follows the same playUrl path as a local-clock play.
                        String playUrl = CdnUrlSigner.buildSignedCdnUrl(item.getVideoUrl(), time.intValue());
                        playUrl(item, playUrl);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                        // On failure nothing plays; after the base observer's handling, only a
                        // network-error toast is shown.
                        ToastUtils.showToast(VideoActivity.this, ResourceUtils.getStringSafe(R.string.net_error));
                    }
                });
    }

    @Override
    public void onVideoSelected(int index, View view, String url, String nextTitle, VideoItemBean item) {
        videoView.setTitles(item.title, nextTitle);
        videoView.stopVideo();
        currentIndex = index;
        playUrl(item, url);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPlayerModelChanged() {
        // Stops and restarts the URL most recently handed to the player.
        if (videoView != null) {
            videoView.stopVideo();
            videoView.attachPlayerAndPlay(currentUrl);
        }
    }
}
