/*
 * Fullscreen video overlay built on BaseVideoView, which calls the show and hide hooks and
 * onProgressUpdate; these set which controls are visible: the status icon, the title text, the
 * seek bar, the position bubble, the duration label and a centered loading spinner. The seek bar
 * both shows progress and takes input. onProgressUpdate copies the player's duration and position
 * into it, and onProgressChanged moves the bubble and formats its time. Releasing the thumb, or
 * calling seekToProgress, sends the chosen position to the player. Taps on the root toggle the
 * controls, the status icon pauses or resumes, and listed player state codes are forwarded to an
 * optional listener.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.util.LayoutUtils;
import com.dalsaria.haqu.util.ScaleUtils;
import com.dalsaria.hqplayer.view.BaseVideoView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FullscreenVideoView extends BaseVideoView implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Optional; every callback call is guarded by a null check, so events are dropped when none is
     * set.
     */
    private FullscreenVideoViewListener listener;

    /**
     * Built in code rather than looked up, then added to the root layout in initViews.
     */
    private NProgressBar loadingBar;
    private ImageView playStatusImage;
    private TextView playStatusText;
    private SeekBar seekBar;
    private TextView durationText;
    private RelativeLayout currentPosLayout;
    private TextView currentPosText;
    private TextView nextPlayText;

    /**
     * The title is shown only by showPausedViews; nextPlayName decides whether the near-end banner
     * gets text and a dark background.
     */
    private String title;
    private String nextPlayName;

    /**
     * Shared by onProgressUpdate and onProgressChanged and created lazily by whichever runs first;
     * both re-apply their own pattern before formatting because the other may have changed it.
     */
    private SimpleDateFormat timeFormat;
    private Date date;

    public FullscreenVideoView(Context context) {
        super(context);
    }

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_video;
    }

    @Override
    public void initViews() {
        // The base implementation runs before any view lookups here.
        super.initViews();

        RelativeLayout rootLayout = findViewById(R.id.view_fullscreen_video_root_rl);
        // onTouch consumes every event on the root and toggles the controls on ACTION_UP.
        rootLayout.setOnTouchListener(this);

        playStatusImage = findViewById(R.id.view_fullscreen_video_play_status_iv);
        ScaleUtils.setSizeAndMargins(playStatusImage, 188, 188, 0, 400);
        playStatusImage.setOnClickListener(this);

        playStatusText = findViewById(R.id.view_fullscreen_video_play_status_tv);
        ScaleUtils.setSizeAndMargins(playStatusText, -2, -2, 0, 30);
        ScaleUtils.setTextSize(playStatusText, 28.0F);

        seekBar = findViewById(R.id.view_fullscreen_video_seek_bar);
        // The 1680 width and 7 left margin must match the span and base offset used in
        // onProgressChanged, or the bubble drifts from the thumb.
        ScaleUtils.setSizeAndAllMargins(seekBar, 1680, 56, 67, 68, 0, 48);
        seekBar.setPadding(0, ScaleUtils.scaleHeight(20), 0, ScaleUtils.scaleHeight(20));
        seekBar.setOnSeekBarChangeListener(this);

        durationText = findViewById(R.id.view_fullscreen_video_duration_tv);
        ScaleUtils.setSizeAndMargins(durationText, -2, -2, 50, 0);
        ScaleUtils.setTextSize(durationText, 30.0F);

        currentPosLayout = findViewById(R.id.view_fullscreen_video_current_pos_rl);
        ScaleUtils.setSizeAndAllMargins(currentPosLayout, 120, 68, 7, 0, 0, 84);

        currentPosText = findViewById(R.id.view_fullscreen_video_current_pos_tv);
        currentPosText.setPadding(ScaleUtils.scaleWidth(5), 0, ScaleUtils.scaleWidth(5), 0);
        ScaleUtils.setTextSize(currentPosText, 28.0F);

        loadingBar = new NProgressBar(getContext());
        rootLayout.addView(loadingBar);
        // Centered in the root so every loading state shows the spinner in the middle.
        LayoutUtils.setRelativeLayoutParams(loadingBar, 0, 0, 0, 0, 100, 100, new int[]{RelativeLayout.CENTER_IN_PARENT});

        nextPlayText = findViewById(R.id.view_fullscreen_video_next_play_tv);
        ScaleUtils.setSize(nextPlayText, -1, 70);
        nextPlayText.setPadding(0, 0, ScaleUtils.scaleWidth(10), 0);
        ScaleUtils.setTextSize(nextPlayText, 32.0F);
    }

    @Override
    protected void hideAllViews() {
        // nextPlayText is not touched here; only onProgressUpdate shows or hides it.
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
    }

    @Override
    protected void showControlViews() {
        playStatusImage.setVisibility(VISIBLE);
        playStatusText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        currentPosLayout.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
    }

    @Override
    protected void showPreparingViews() {
        // Preparing and buffering share the same layout: only the spinner is visible.
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
    }

    @Override
    protected void showBufferingViews() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        currentPosLayout.setVisibility(GONE);
        durationText.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
    }

    @Override
    protected void showSeekBufferingViews() {
        playStatusImage.setVisibility(GONE);
        playStatusText.setVisibility(GONE);
        // Unlike plain buffering, the seek bar, bubble and duration stay visible so the target
        // position remains readable while loading.
        seekBar.setVisibility(VISIBLE);
        currentPosLayout.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
    }

    @Override
    protected void showPausedViews() {
        playStatusImage.setImageResource(R.mipmap.ic_play);
        playStatusImage.setVisibility(VISIBLE);
        playStatusText.setText(title);
        playStatusText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        currentPosLayout.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
    }

    @Override
    protected void onProgressUpdate(int keyIncrement) {
        // Setting max and progress each tick also fires onProgressChanged whenever the value
        // changes, which keeps the bubble in step.
        seekBar.setMax((int) player.getDuration());
        seekBar.setProgress((int) player.getCurrentPosition());
        seekBar.setKeyProgressIncrement(keyIncrement);

        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            // UTC keeps the duration, formatted as a Date from epoch zero, free of the local time
            // zone offset.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        if (date == null) date = new Date();
        date.setTime(player.getDuration());
        // For example, 3725000 is at least 3600000 and formats as 1:02:05, while 125000 formats as
        // 02:05.
        timeFormat.applyPattern(player.getDuration() >= 3600000L ? "H:mm:ss" : "mm:ss");
        durationText.setText(timeFormat.format(date));

        // 距结尾不足5秒时显示下一个播放提示
        if (player.getDuration() - player.getCurrentPosition() < 5000L) {
            // The visibility check sets text and background once on entering the last 5 seconds
            // rather than on every tick; for example, duration 600000 and position 596000 leave
            // 4000, so it shows. With an empty nextPlayName the banner is visible but transparent
            // and has no text.
            if (nextPlayText.getVisibility() != VISIBLE) {
                nextPlayText.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(nextPlayName)) {
                    nextPlayText.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    nextPlayText.setText(getResources().getString(R.string.next_play, nextPlayName));
                    nextPlayText.setBackgroundColor(Color.parseColor("#aa000000"));
                }
            }
        } else {
            if (nextPlayText.getVisibility() != GONE) {
                nextPlayText.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int state) {
        super.onPlayerStateChanged(state);
        // The base class handles the state first; codes not listed here are ignored.
        switch (state) {
            case 12289:
            case 12290:
                if (listener != null) listener.onPlay();
                break;
            case 16384:
                if (listener != null) listener.onPause();
                break;
            case 28672:
                if (listener != null) listener.onStop();
                break;
        }
    }

    public void fastForward() {
        // Keeps the controls from auto-hiding while the user steps through.
        resetAutoHide();
        if (player != null && player.getState() == 20482) {
            showSeekBufferingViews();
        } else {
            playStatusImage.setImageResource(R.mipmap.ic_forward);
            playStatusImage.setVisibility(VISIBLE);
            playStatusText.setText("快进");
            playStatusText.setVisibility(VISIBLE);
            currentPosLayout.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
            seekBar.setVisibility(VISIBLE);
        }
        // Only the thumb moves, clamped by SeekBar to 0 through max; the player is not seeked
        // here, and the bubble updates through onProgressChanged.
        seekBar.setProgress(seekBar.getProgress() + 15000);
    }

    public void rewind() {
        resetAutoHide();
        if (player != null && player.getState() == 20482) {
            showSeekBufferingViews();
        } else {
            playStatusImage.setImageResource(R.mipmap.ic_backward);
            playStatusImage.setVisibility(VISIBLE);
            playStatusText.setText("快退");
            playStatusText.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            currentPosLayout.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
        }
        // A rewind that clamps to 0 later takes the reload path in seekToProgress.
        seekBar.setProgress(seekBar.getProgress() - 15000);
    }

    @Override
    public void seekToProgress() {
        if (player != null) {
            // Three cases: zero restarts through a fresh prepare, the exact end seeks 5 seconds
            // back, and anything else seeks directly.
            int desPos = seekBar.getProgress();
            if (desPos == 0 && player != null) {
                // Resets, sets the same data source again, reattaches the surface and prepares
                // asynchronously, so playback restarts from the beginning.
                player.reset();
                try {
                    String url = player.getDataSource();
                    player.setDataSource(url);
                } catch (IOException e) {
                    // An IOException is only printed; the surface and prepare steps still run.
                    e.printStackTrace();
                }
                player.setSurface(getSurface());
                player.prepareAsync();
            } else if (desPos == getDuration() && player != null) {
                // For example, with a duration of 600000 this seeks to 595000, which falls in the
                // range where the next-play banner shows.
                player.seekTo(desPos - 5000);// 跳到距结尾5秒处
            } else if (player != null) {
                player.seekTo(desPos);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bubble offset is proportional to progress over the 1680 span; for example, 300000 of
        // 600000 gives 840, so the left margin is 847. The long cast keeps progress times 1680
        // from overflowing int, and a max of 0 or less pins the bubble at the start.
        int width = seekBar.getMax() <= 0 ? 0 : (int) ((long) progress * 1680 / seekBar.getMax());
        ScaleUtils.setSizeAndAllMargins(currentPosLayout, 120, 68, 7 + width, 0, 0, 84);

        if (date == null) {
            date = new Date();
        }
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        date.setTime(progress);
        // The pattern follows max rather than progress, so the bubble uses the same format as the
        // duration label.
        timeFormat.applyPattern(seekBar.getMax() >= 3600000 ? "H:mm:ss" : "mm:ss");
        currentPosText.setText(timeFormat.format(date));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Every ancestor is told not to intercept, so scrolling containers cannot take over the
        // drag.
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }

        // Removes pending message 364 from the base handler when dragging starts.
        if (handler != null) handler.removeMessages(364);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same three-way branching as seekToProgress, applied when the user releases the
        // thumb.
        int desPos = seekBar.getProgress();
        if (desPos == 0 && player != null) {
            player.reset();
            try {
                String url = player.getDataSource();
                player.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setSurface(getSurface());
            player.prepareAsync();
        } else if (desPos == getDuration() && player != null) {
            player.seekTo(desPos - 5000);
        } else if (player != null) {
            player.seekTo(desPos);
        }
    }

    /**
     * These values are stored only; they are read later when pausing and near the end of playback.
     */
    public void setTitles(String title, String nextPlayName) {
        this.title = title;
        this.nextPlayName = nextPlayName;
    }

    public void setOnFullscreenVideoViewListener(FullscreenVideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                toggleControls();
                break;
        }
        // Returning true consumes the whole gesture, which is what lets ACTION_UP reach this
        // listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_fullscreen_video_play_status_iv:
                // The icon switches only between these two states; taps in any other state do
                // nothing.
                if (isState(12288)) {
                    pausePlay();
                } else if (isState(16384)) {
                    resumePlay();
                }
                break;
        }
    }

    /**
     * 全屏播放事件
     */
    public interface FullscreenVideoViewListener {
        void onPlay();

        void onPause();

        void onStop();
    }
}
