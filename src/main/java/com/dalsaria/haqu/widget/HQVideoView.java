/*
 * A video view on top of the player base class that drives two layouts: a half-screen one whose
 * only control here is a loading spinner, and a fullscreen one with a central play/pause icon,
 * title text, seek bar, a time bubble that slides above the bar, duration text and a "next play"
 * banner. The base class calls the changeUiTo* hooks, and updateControllerUi refreshes the bar and
 * times from hqPlayer. In fullscreen, D-pad presses and horizontal drags only move the seek bar's
 * progress, and seekTo commits it to the player on key release or finger lift. Status changes go
 * to a VideoViewListener. The view fields are assigned only in init, so the other methods depend
 * on it having run.
 */
package com.dalsaria.haqu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.Flowable;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.screen.ViewLayoutUtils;
import com.dalsaria.hqplayer.player.VideoPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HQVideoView extends com.dalsaria.hqplayer.view.BaseVideoView implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * When true, MENU in fullscreen goes to listener.onMenuKey instead of the base class; set
     * through setOpenKeyMenu.
     */
    private boolean openKeyMenu = false;
    /**
     * Selects the seek step: true gives 700 ms per call (touch drags, set in handleSeekScroll),
     * false gives 15000 ms (D-pad keys reset it before each step).
     */
    private boolean fineSeek = false;

    public HQVideoView(Context context) {
        super(context);
    }

    public HQVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HQVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setHalfLayout() {
        return R.layout.view_special_topic_video;
    }

    @Override
    protected int setFullLayout() {
        return R.layout.view_fullscreen_video;
    }


    @Override
    public void init() {
        super.init();
        // Cached pixel size; onTouchEvent divides the drag distance by it to turn a swipe into a
        // time offset.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        RelativeLayout rootRl = findViewById(R.id.view_fullscreen_video_root_rl);

        //播放器中央的播放暂停按钮
        playStatusImage = findViewById(R.id.view_fullscreen_video_play_status_iv);
        ViewLayoutUtils.setLayout(playStatusImage, 188, 188, 0, 400);
        playStatusImage.setOnClickListener(this);
        playStatusImage.setVisibility(View.GONE);

        //播放暂停状态下展示视频的名字
        playStatusText = findViewById(R.id.view_fullscreen_video_play_status_tv);
        ViewLayoutUtils.setLayout(playStatusText, -2, -2, 0, 30);
        ViewLayoutUtils.setTextSize(playStatusText, 28);
        playStatusText.setVisibility(View.GONE);

        //播放器底部的进度条
        seekBar = findViewById(R.id.view_fullscreen_video_seek_bar);
        // The 1680 bar width is the same 1680 that onProgressChanged uses to place the time
        // bubble, so the two must change together.
        ViewLayoutUtils.setLayout(seekBar, 1680, 56, 67, 68, 0, 48);
        seekBar.setPadding(0, ViewLayoutUtils.scaleY(20), 0, ViewLayoutUtils.scaleY(20));
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setVisibility(View.GONE);

        //播放器底部的视频总时长
        durationText = findViewById(R.id.view_fullscreen_video_duration_tv);
        ViewLayoutUtils.setLayout(durationText, -2, -2, 50, 0);
        ViewLayoutUtils.setTextSize(durationText, 30);
        durationText.setVisibility(View.GONE);

        //进度条上方的当前播放时间
        currentPosLayout = findViewById(R.id.view_fullscreen_video_current_pos_rl);
        // Kept in a field because onProgressChanged rewrites its left margin on every progress
        // change to slide the bubble along the bar.
        currentPosLayoutParams = new RelativeLayout.LayoutParams(
                ScaleUtils.scaleX(120), ScaleUtils.scaleY(68));
        currentPosLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        currentPosLayoutParams.setMargins(ScaleUtils.scaleX(7), 0, 0, 84);
        currentPosLayout.setLayoutParams(currentPosLayoutParams);
        currentPosLayout.setVisibility(View.GONE);

        currentPosText = findViewById(R.id.view_fullscreen_video_current_pos_tv);
        currentPosText.setPadding(ViewLayoutUtils.scaleX(5), 0, ViewLayoutUtils.scaleX(3), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, ScaleUtils.scaleY(50));
        currentPosText.setLayoutParams(params);
        currentPosText.setTextColor(Color.WHITE);
        ViewLayoutUtils.setTextSize(currentPosText, 28);

        // The fullscreen spinner is created in code, added to the fullscreen root and centred at
        // 130 square.
        fullscreenLoading = new NProgressBar(getContext());
        rootRl.addView(fullscreenLoading);
        LayoutUtils.setRelativeParams(fullscreenLoading, 0, 0, 0, 0, 130, 130,
                new int[]{RelativeLayout.CENTER_IN_PARENT});
        fullscreenLoading.setVisibility(View.GONE);

        //即将播放
        nextPlayText = findViewById(R.id.view_fullscreen_video_next_play_tv);
        ViewLayoutUtils.setSize(nextPlayText, -1, 70);
        nextPlayText.setPadding(0, 0, ViewLayoutUtils.scaleX(10), 0);
        ViewLayoutUtils.setTextSize(nextPlayText, 32);
        //菜单提示图片，展示5秒后隐藏
        nextPlayImage = new ImageView(getContext());
        // Shown by showNextPlayImage and hidden again by its timer.
        rootRl.addView(nextPlayImage);
        LayoutUtils.setRelativeParams(nextPlayImage, 10, 0, 0, 0, 368, 66,
                new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        nextPlayImage.setImageResource(R.mipmap.ic_menu_message);
        nextPlayImage.setVisibility(GONE);

        //-----半屏-----//
        RelativeLayout specialRootRl = findViewById(R.id.view_special_topic_root_rl);
        halfLoading = new NProgressBar(getContext());
        specialRootRl.addView(halfLoading);
        halfLoading.setVisibility(View.GONE);
        LayoutUtils.setRelativeParams(halfLoading, 0, 0, 0, 0, 100, 100,
                new int[]{RelativeLayout.CENTER_IN_PARENT});

        // hideHandler is created only for an Activity whose decor view is in touch mode; otherwise
        // it stays null, every use checks for null, and controls are not auto-hidden after a
        // touch.
        Context cxt = getContext();
        if (cxt instanceof Activity && ((Activity) cxt).getWindow().getDecorView().isInTouchMode()) {
            hideHandler = new UiHandler(this);
        }
    }

    /**
     * The half-screen hooks only toggle halfLoading: seek-show is the one state that shows it, and
     * pause leaves it as it is.
     */
    @Override
    protected void changeUiToHalfScreenPlayClear() {
        halfLoading.setVisibility(GONE);
    }

    @Override
    protected void changeUiToFullscreenPlayClear() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        fullscreenLoading.setVisibility(GONE);
    }

    @Override
    protected void changeUiToHalfScreenPlayShow() {
        halfLoading.setVisibility(GONE);
    }

    /**
     * Same as the clear variant: while playing all fullscreen controls are hidden, and UiHandler
     * calls this to hide them after a touch.
     */
    @Override
    protected void changeUiToFullscreenPlayShow() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        fullscreenLoading.setVisibility(GONE);
    }

    @Override
    protected void changeUiToHalfScreenPrepare() {
        halfLoading.setVisibility(GONE);
    }

    /**
     * Prepare and seek-clear hide the controls but show the fullscreen spinner.
     */
    @Override
    protected void changeUiToFullscreenPrepare() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        fullscreenLoading.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToHalfScreenSeekClear() {

        halfLoading.setVisibility(GONE);
    }

    @Override
    protected void changeUiToFullscreenSeekClear() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        fullscreenLoading.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToHalfScreenSeekShow() {
        halfLoading.setVisibility(VISIBLE);
    }

    /**
     * fastForward, fastRewind and seekTo also call this directly while the player is seeking.
     */
    @Override
    protected void changeUiToFullscreenSeekShow() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(VISIBLE);
        currentPosLayout.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        fullscreenLoading.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToHalfScreenPause() {
    }

    /**
     * Pausing shows the play icon with the video title, plus bar and times, without the spinner.
     */
    @Override
    protected void changeUiToFullscreenPause() {
        playStatusImage.setImageResource(R.mipmap.ic_play);
        playStatusImage.setVisibility(VISIBLE);
        playStatusText.setText(title);
        playStatusText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        currentPosLayout.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        fullscreenLoading.setVisibility(GONE);
    }

    @Override
    protected void updateControllerUi(int progressIncrement) {
        // The bar counts milliseconds: max is the duration and progress the current position, so
        // the 700, 15000 and 5000 steps elsewhere are milliseconds; progressIncrement is the step
        // the SeekBar's own key handling uses.
        seekBar.setMax((int) hqPlayer.getDuration());
        seekBar.setProgress((int) hqPlayer.getCurrentPosition());
        seekBar.setKeyProgressIncrement(progressIncrement);
        if (timeFormat == null) {
            // Created lazily and shared with onProgressChanged; UTC keeps a millisecond count from
            // gaining a local time-zone offset.
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        if (date == null) {
            date = new Date();
        }
        long duration = hqPlayer.getDuration();
        date.setTime(duration);
        durationText.setText(timeFormat.format(date));
        // mm:ss wraps at one hour, so the hour count is prefixed: 3,725,000 ms gives "1" + ":" +
        // "02:05" = "1:02:05".
        if (duration >= android.text.format.DateUtils.HOUR_IN_MILLIS) {
            durationText.setText(duration / android.text.format.DateUtils.HOUR_IN_MILLIS + ":" + timeFormat.format(date));
        } else {
            durationText.setText(timeFormat.format(date));
        }
        // With less than 5 s left (duration 60000, position 56000 gives 4000) the banner is shown;
        // the visibility checks keep text and background from being reset on each refresh.
        if (hqPlayer.getDuration() - hqPlayer.getCurrentPosition() < 5 * 1000) {
            if (nextPlayText.getVisibility() != VISIBLE) {
                nextPlayText.setVisibility(VISIBLE);
                // With no next title the banner is made visible but transparent and its text is
                // not set.
                if (TextUtils.isEmpty(nextPlayTitle)) {
                    nextPlayText.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    nextPlayText.setText(getResources().getString(R.string.next_play, nextPlayTitle));
                    nextPlayText.setBackgroundColor(Color.parseColor("#aa000000"));
                }
            }
        } else {
            if (nextPlayText.getVisibility() != GONE) {
                nextPlayText.setVisibility(GONE);
            }
        }
    }

    /**
     * The base class handles the status first. Of the codes listed, STATUS_PLAYING_START and STATUS_PLAYING_RESUME both report
     * onVideoPlaying, and other codes are not forwarded.
     */
    @Override
    public void onPlayerStatusChanged(int status) {
        super.onPlayerStatusChanged(status);
        // Each forwarded event is skipped while no listener has been set via
        // setOnVideoViewListener.
        switch (status) {
            case VideoPlayer.STATUS_PAUSED:
                if (listener != null) {
                    listener.onVideoPaused();
                }
                break;
            case VideoPlayer.STATUS_COMPLETED:
                if (listener != null) {
                    listener.onVideoCompleted();
                }
                break;
            case VideoPlayer.STATUS_PLAYING_START:
            case VideoPlayer.STATUS_PLAYING_RESUME:
                if (listener != null) {
                    listener.onVideoPlaying();
                }
                break;
        }
    }

    /**
     * Moves only the seek bar, not playback; the player seeks later in seekTo. The three UI
     * branches: fine step while the player is already seeking shows the hint, coarse step while
     * seeking shows the seek UI with spinner, otherwise the forward icon and text without spinner.
     */
    public void fastForward() {
        onKeyDown();
        if (fineSeek && hqPlayer != null && hqPlayer.getPlayerStatus() == VideoPlayer.STATUS_SEEKING) {
            showSeekHint("快进", R.mipmap.ic_forward);
        } else if (hqPlayer != null && hqPlayer.getPlayerStatus() == VideoPlayer.STATUS_SEEKING) {
            changeUiToFullscreenSeekShow();
        } else {
            playStatusImage.setImageResource(R.mipmap.ic_forward);
            playStatusImage.setVisibility(VISIBLE);
            playStatusText.setText("快进");
            playStatusText.setVisibility(VISIBLE);
            currentPosLayout.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            fullscreenLoading.setVisibility(GONE);
            seekBar.setVisibility(VISIBLE);
        }
        if (fineSeek) {
            // SeekBar clamps progress to 0..max: at 10000 of 20000, a D-pad step gives 25000,
            // clamped to 20000, which seekTo treats as the end.
            seekBar.setProgress(seekBar.getProgress() + 700);
        } else {
            seekBar.setProgress(seekBar.getProgress() + 15000);
        }
    }

    /**
     * Mirror of fastForward; rewinding 15000 from 10000 clamps to 0, which seekTo handles by
     * restarting the source.
     */
    public void fastRewind() {
        onKeyDown();
        if (fineSeek && hqPlayer != null && hqPlayer.getPlayerStatus() == VideoPlayer.STATUS_SEEKING) {
            showSeekHint("快退", R.mipmap.ic_backward);
        } else if (hqPlayer != null && hqPlayer.getPlayerStatus() == VideoPlayer.STATUS_SEEKING) {
            changeUiToFullscreenSeekShow();
        } else {
            playStatusImage.setImageResource(R.mipmap.ic_backward);
            playStatusImage.setVisibility(VISIBLE);
            playStatusText.setText("快退");
            playStatusText.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            currentPosLayout.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            fullscreenLoading.setVisibility(GONE);
        }
        if (fineSeek) {
            seekBar.setProgress(seekBar.getProgress() - 700);
        } else {
            seekBar.setProgress(seekBar.getProgress() - 15000);
        }
    }

    /**
     * Unlike the other branches, this leaves durationText as it is.
     */
    private void showSeekHint(String text, int iconId) {
        playStatusText.setText(text);
        playStatusImage.setImageResource(iconId);
        playStatusImage.setVisibility(VISIBLE);
        fullscreenLoading.setVisibility(GONE);
        seekBar.setVisibility(VISIBLE);
        playStatusText.setVisibility(VISIBLE);
        currentPosLayout.setVisibility(VISIBLE);
    }

    @Override
    public void seekTo() {
        // Applies the bar's progress to the player. Progress 0 resets and re-prepares the same
        // data source on the current surface instead of seeking; progress equal to getDuration()
        // seeks 5000 ms earlier (120000 gives 115000); anything else seeks directly.
        if (hqPlayer != null) {
            int progress = seekBar.getProgress();
            if (progress == 0 && hqPlayer != null) {
                hqPlayer.reset();
                try {
                    String path = hqPlayer.getDataSource();
                    hqPlayer.setDataSource(path);
                } catch (IOException e) {
                    // On IOException the trace is printed and setSurface and prepare still run.
                    e.printStackTrace();
                }
                hqPlayer.setSurface(getSurface());
                hqPlayer.prepare();
            } else if (progress == getDuration() && hqPlayer != null) {
                progress = progress - 5000;
                hqPlayer.seekTo(progress);
            } else if (hqPlayer != null) {
                hqPlayer.seekTo(progress);
            }
            // Shown even after a restart from 0; later status hooks replace this UI.
            changeUiToFullscreenSeekShow();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bubble margin is 7 + 1680 * progress / max before scaling: max 200000, progress 50000
        // gives 420, so scaleX(427). The long maths matters because 1680 * 2,000,000 ms exceeds
        // the int range; max 0 leaves the bubble at 7.
        long max = seekBar.getMax();
        long x = 0;
        if (max > 0) {
            x = 1680L * progress / max;
        }
        currentPosLayoutParams.setMargins(ScaleUtils.scaleX((int) (7 + x)), 0, 0, ScaleUtils.scaleY(84));
        currentPosLayout.setLayoutParams(currentPosLayoutParams);
        // Runs for programmatic changes too (fastForward, updateControllerUi), so the bubble
        // follows those as well; the time uses the same hour prefix as the duration text.
        if (date == null) {
            date = new Date();
        }
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        date.setTime(progress);
        if (progress >= android.text.format.DateUtils.HOUR_IN_MILLIS) {
            currentPosText.setText(progress / android.text.format.DateUtils.HOUR_IN_MILLIS + ":" + timeFormat.format(date));
        } else {
            currentPosText.setText(timeFormat.format(date));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Asks every ancestor not to intercept touches so a scrolling parent cannot take a drag on
        // the bar.
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
        if (handler != null) {
            // Also clears any queued message with what 364 from the inherited handler, if it
            // exists.
            handler.removeMessages(364);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Same three cases as seekTo, but the seek UI is not shown.
        int progress = seekBar.getProgress();
        if (progress == 0 && hqPlayer != null) {
            hqPlayer.reset();
            try {
                String path = hqPlayer.getDataSource();
                hqPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            hqPlayer.setSurface(getSurface());
            hqPlayer.prepare();
        } else if (progress == getDuration() && hqPlayer != null) {
            progress = progress - 5000;
            hqPlayer.seekTo(progress);
        } else if (hqPlayer != null) {
            hqPlayer.seekTo(progress);
        }
    }

    public void setTitles(String videoTitle, String nextVideoTitle) {
        // title appears on pause and on touch; nextPlayTitle feeds the banner in
        // updateControllerUi.
        this.title = videoTitle;
        this.nextPlayTitle = nextVideoTitle;
    }

    public void setProgress(long duration) {
        // Passes the value straight to hqPlayer.seekTo; does nothing without a player.
        if (hqPlayer != null) {
            hqPlayer.seekTo(duration);
        }
    }

    public long getCurrentPlayingTime() {
        // Falls back to 1 while there is no player.
        return hqPlayer != null ? hqPlayer.getCurrentPosition() : 1;
    }

    public void setCatePosition(int catePosition) {
        this.catePosition = catePosition;
    }

    public int getCatePosition() {
        return catePosition;
    }

    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public int getPlayerCodecType() {
        // Falls back to 739 while there is no player.
        return hqPlayer != null ? hqPlayer.getCodecType() : 739;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        // Only fullscreen handles keys here; otherwise, and for keys left unhandled, the base
        // class decides.
        if (isFullscreen()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handle = true;
                    setFullscreen(false);
                    removeHideMessage();
                    // The listener call and the "bofang_back" event happen only when a listener is
                    // set.
                    if (listener != null) {
                        listener.onExitFullscreen();
                        EventTracker.getInstance().trackEvent("bofang_back");
                    }
                    return handle;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    handle = true;
                    // Resumes only from STATUS_PAUSED; any other status pauses and tracks
                    // "bofang_zanting".
                    if (hqPlayer != null && hqPlayer.getPlayerStatus() == VideoPlayer.STATUS_PAUSED) {
                        resumeVideo();
                    } else {
                        pauseVideo();
                        EventTracker.getInstance().trackEvent("bofang_zanting");
                    }
                    return handle;
                // Held keys repeat onKeyDown, so each repeat adds one 15000 ms step; onKeyUp makes
                // the single seek.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handle = true;
                    fineSeek = false;
                    fastForward();
                    return handle;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handle = true;
                    fineSeek = false;
                    fastRewind();
                    return handle;
                case KeyEvent.KEYCODE_MENU:
                    // Without openKeyMenu or a listener, MENU falls through to the base class.
                    if (openKeyMenu && listener != null) {
                        listener.onMenuKey();
                        return handle;
                    }
                    break;
                default:
                    break;
            }
        }
        handle = super.onKeyDown(keyCode, event);
        return handle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Releasing left or right in fullscreen commits the accumulated progress;
                // super.onKeyUp is called for every key.
                if (isFullscreen() && hqPlayer != null) {
                    seekTo();
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_fullscreen_video_play_status_iv:
                // Statuses other than playing or paused are ignored.
                if (isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
                    pauseVideo();
                } else if (isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
                    resumeVideo();
                }
                break;
        }
    }

    public void setOpenKeyMenu(boolean openKeyMenu) {
        this.openKeyMenu = openKeyMenu;
    }


    public void showNextPlayImage() {
        // Each call starts its own 5 s timer on the UI scheduler, so an earlier call's timer can
        // hide an image shown by a later one.
        nextPlayImage.setVisibility(View.VISIBLE);
        Flowable.timer(5L, TimeUnit.SECONDS).observeOn(SchedulerProvider.uiScheduler()).subscribe(this::hideNextPlayImage);
    }

    void hideNextPlayImage(Long aLong) {
        // The timer's Long value is unused; it only fits the consumer signature.
        nextPlayImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside fullscreen or without a player, touches go to the base class.
        if (hqPlayer == null || !isFullscreen()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        float deltaX;
        float deltaY;
        float deltaXFromLast;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap cancels the pending hide and flips each control's visibility, so hidden
                // controls appear and shown ones disappear.
                removeHideMessage();
                touchDownX = x;
                touchDownY = y;
                lastTouchX = x;
                scrolling = false;
                playStatusImage.setVisibility(playStatusImage.getVisibility() == GONE ? VISIBLE : GONE);
                // Stop icon while playing, play icon otherwise; hidden for status 20480 or a zero
                // duration.
                playStatusImage.setImageResource(hqPlayer.isPlayerStatus(VideoPlayer.STATUS_PLAYING) ? R.mipmap.icon_stop : R.mipmap.ic_play);
                if (hqPlayer.isPlayerStatus(20480) || hqPlayer.getDuration() == 0) {
                    playStatusImage.setVisibility(GONE);
                }
                // Status 20480 clears the text; otherwise "暂停" while playing, the title when not.
                if (hqPlayer.isPlayerStatus(20480)) {
                    playStatusText.setText("");
                } else {
                    playStatusText.setText(hqPlayer.isPlayerStatus(VideoPlayer.STATUS_PLAYING) ? "暂停" : title);
                }
                playStatusText.setVisibility(playStatusText.getVisibility() == GONE ? VISIBLE : GONE);
                currentPosLayout.setVisibility(currentPosLayout.getVisibility() == GONE ? VISIBLE : GONE);
                durationText.setVisibility(durationText.getVisibility() == GONE ? VISIBLE : GONE);
                seekBar.setVisibility(seekBar.getVisibility() == GONE ? VISIBLE : GONE);
                break;

            case MotionEvent.ACTION_MOVE:
                deltaX = x - touchDownX;
                deltaY = y - touchDownY;
                deltaXFromLast = x - lastTouchX;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                if (!scrolling && absDeltaX >= 80 && absDeltaY < 80) {
                    //手势往左右方向, 快进快退
                    scrolling = true;
                }
                // This result replaces the one above, so a move seeks only when x changed by more
                // than 5 px since the previous event.
                if (Math.abs(deltaXFromLast) > 5) {
                    //拖动一定距离才开始调整
                    scrolling = true;
                } else {
                    scrolling = false;
                }

                if (scrolling) {
                    // Target = bar position + deltaX / width * duration * 0.5, so a full-width
                    // swipe spans half the video: width 1920, duration 600000, bar at 300000, 384
                    // px right gives 300000 + 60000 = 360000. The target is stored, but the bar
                    // itself moves in handleSeekScroll's 700 ms steps, and ACTION_UP commits the
                    // bar.
                    long duration = getDuration();
                    int percentage = screenWidth;
                    if (getRotation() == 90) { //旋转手机了
                        percentage = screenHeight;
                    }
                    //当前时间+要移动的时间
                    seekTargetPosition = (int) (deltaX / percentage * duration * 0.5
                            + (seekBar.getMax() > 0 ? getDuration() * seekBar.getProgress() / seekBar.getMax() : 0));
                    // Clamped to 0..duration.
                    if (seekTargetPosition > duration) {
                        seekTargetPosition = (int) duration;
                    } else if (seekTargetPosition < 0) {
                        seekTargetPosition = 0;
                    }
                    formatTime(seekTargetPosition);
                    formatTime((int) duration);
                    handleSeekScroll(deltaXFromLast, seekTargetPosition, (int) duration);
                    seeking = true;
                }
                lastTouchX = x;
                break;

            case MotionEvent.ACTION_UP:
                // A drag that seeked is committed through seekTo and the flags are cleared.
                if (seeking) {
                    int duration = (int) getDuration();
                    int w = duration == 0 ? 1 : duration;
                    int progress = seekTargetPosition * 100 / w;
                }
                if (seeking) {
                    seekTo();
                    seeking = false;
                    scrolling = false;
                }

                // seeking has just been cleared, so the 3 s hide is scheduled after every lift,
                // with or without a seek.
                if (!seeking) {
                    if (hideHandler != null) {
                        hideHandler.sendEmptyMessageDelayed(UiHandler.HIDE_CONTROLLER, 3000);
                    }
                }
                break;
        }
        // Every fullscreen event is consumed, so the base class never sees them.
        return true;
    }

    private void handleSeekScroll(float deltaX, int targetPosition, int duration) {
        int position = targetPosition;
        if (duration > 0) {
            int w = duration;
            int progress = position * 100 / w;
        }
        fineSeek = true;
        // Called only when the move exceeded 5 px, so deltaX is never 0 here; each call moves the
        // bar one 700 ms fine step in the drag direction.
        if (deltaX > 0) {
            //快进
            fastForward();
        } else {
            fastRewind();
        }
    }

    public String formatTime(int millisecond) {
        // Values at or below 0, or at or above 24 h, give "00:00"; 3,725,000 ms gives "1:02:05"
        // and 65,000 gives "01:05".
        String time = "00:00";
        if (millisecond > 0 && millisecond < 24 * 60 * 60 * 1000) {
            int second = millisecond / 1000;
            int ss = second % 60;
            int mm = second / 60 % 60;
            int hh = second / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            time = hh > 0
                    ? formatter.format("%d:%02d:%02d", hh, mm, ss).toString()
                    : formatter.format("%02d:%02d", mm, ss).toString();
        }
        return time;
    }

    public void removeHideMessage() {
        // obtainMessage().getTarget() is hideHandler itself, so this just checks its own queue.
        if (hideHandler != null
                && hideHandler.obtainMessage().getTarget().hasMessages(UiHandler.HIDE_CONTROLLER)) {
            hideHandler.removeMessages(UiHandler.HIDE_CONTROLLER);
        }
    }

    public void releaseHandler() {
        // Only stops new scheduling and removal; messages already queued can still run and go
        // through the weak reference.
        hideHandler = null;
    }

    public void setOnVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setHalfLoadingState(boolean isShowing) {
        halfLoading.setVisibility(isShowing ? VISIBLE : GONE);
    }

    /**
     * Every callback is made only when a listener is set.
     */
    public interface VideoViewListener {

        void onVideoPlaying();

        void onVideoCompleted();

        void onExitFullscreen();

        void onMenuKey();

        void onVideoPaused();
    }


    private VideoViewListener listener;

    private ImageView nextPlayImage;
    private String title;
    private String nextPlayTitle;
    private ImageView playStatusImage;
    private TextView playStatusText;
    private TextView nextPlayText;
    private SeekBar seekBar;
    private TextView durationText;
    private NProgressBar fullscreenLoading;
    private NProgressBar halfLoading;
    private int catePosition;
    private int currentPlayPosition;
    private RelativeLayout currentPosLayout;
    private RelativeLayout.LayoutParams currentPosLayoutParams;
    private TextView currentPosText;
    /**
     * Null unless init ran in touch mode.
     */
    private UiHandler hideHandler;

    /**
     * Holds the view weakly so a queued hide message does not keep a detached view alive; once the
     * view is collected the message is ignored.
     */
    private static class UiHandler extends Handler {

        private static final int HIDE_CONTROLLER = 1;

        private final WeakReference<HQVideoView> viewRef;

        public UiHandler(HQVideoView view) {
            viewRef = new WeakReference<HQVideoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            HQVideoView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case HIDE_CONTROLLER:
                        // The controls are not hidden while the base status is STATUS_PAUSED or 20480.
                        if (!view.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)
                                && !view.isBasePlayerStatus(20480)) {
                            // Hiding goes through changeUiToFullscreenPlayShow, which sets every
                            // fullscreen control GONE.
                            view.changeUiToFullscreenPlayShow();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reused by updateControllerUi and onProgressChanged rather than rebuilt on each update.
     */
    private SimpleDateFormat timeFormat;
    private Date date;

    /**
     * Recorded at ACTION_DOWN; the move deltas are measured from here.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Updated after every move, so deltaXFromLast is per event.
     */
    private float lastTouchX;
    private int screenWidth;

    private int screenHeight;
    private boolean scrolling;
    /**
     * Milliseconds, clamped to 0..duration.
     */
    private int seekTargetPosition;
    /**
     * Set by a move that seeked, cleared at ACTION_UP after seekTo.
     */
    private boolean seeking;
}
