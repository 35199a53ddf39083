package com.dalsaria.hqplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalsaria.hqplayer.PlayerConfig;
import com.dalsaria.hqplayer.player.VideoPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * A player view on the process's one {@link VideoPlayer} (see {@link PlayerConfig#getPlayer}).
 * It holds the video surface and both control layouts of the subclass: the half-screen one
 * shows while it sits in its page, the full-screen one after setFullscreen(true). Each status
 * the player reports goes to {@link #onPlayerStatusChanged(int)}, which calls the changeUiTo*
 * hook of the current mode. While playing, the subclass's controller is refreshed every second.
 * The player plays in one view at a time: the last to attach it. Only that view pauses, resumes,
 * stops it or gives it its surface; the view it leaves takes the idle status.
 */
public abstract class BaseVideoView extends FrameLayout implements VideoPlayer.OnPlayerStatusListener,
        SurfaceHolder.Callback, Handler.Callback {

    /** Refreshes the controller while playing; removed while the user seeks. */
    private static final int MSG_UPDATE_PROGRESS = 364;
    /** Clears the full-screen controller a while after the last key. */
    private static final int MSG_HIDE_CONTROLLER = 365;
    private static final int PROGRESS_INTERVAL = 1000;
    private static final int HIDE_DELAY = 5000;
    private static final int KEY_PROGRESS_INCREMENT = 15000;

    /** The view the shared player plays in now. */
    private static WeakReference<BaseVideoView> current = new WeakReference<>(null);

    protected VideoPlayer hqPlayer;
    protected Handler handler;

    private int playerStatus = VideoPlayer.STATUS_IDLE;
    private boolean fullscreen;
    private SurfaceView surfaceView;
    private View halfView;
    private View fullView;

    /** Where the view sat before going full screen. */
    private ViewGroup halfParent;
    private int halfIndex;
    private ViewGroup.LayoutParams halfParams;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper(), this);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        halfView = inflate(context, setHalfLayout(), null);
        addView(halfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullView = inflate(context, setFullLayout(), null);
        addView(fullView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullView.setVisibility(GONE);
        init();
    }

    /**
     * Called once the surface and both layouts are in place; subclasses find their views here.
     */
    public void init() {
    }

    protected abstract int setHalfLayout();

    protected abstract int setFullLayout();

    protected abstract void changeUiToHalfScreenPrepare();

    protected abstract void changeUiToFullscreenPrepare();

    protected abstract void changeUiToHalfScreenPlayShow();

    protected abstract void changeUiToFullscreenPlayShow();

    protected abstract void changeUiToHalfScreenPlayClear();

    protected abstract void changeUiToFullscreenPlayClear();

    protected abstract void changeUiToHalfScreenPause();

    protected abstract void changeUiToFullscreenPause();

    protected abstract void changeUiToHalfScreenSeekShow();

    protected abstract void changeUiToFullscreenSeekShow();

    protected abstract void changeUiToHalfScreenSeekClear();

    protected abstract void changeUiToFullscreenSeekClear();

    /**
     * Refreshes the controller from the player; the argument is the seek bar's key step (ms).
     */
    protected abstract void updateControllerUi(int progressIncrement);

    /**
     * Commits the position the user chose on the controller to the player.
     */
    public abstract void seekTo();

    /**
     * Plays the url on the shared player: a stopped, finished or failed player loads it and
     * prepares (playback starts when ready), a paused one resumes, a running one goes on.
     */
    public void attachPlayerAndPlay(String url) {
        try {
            hqPlayer = PlayerConfig.getInstance().getPlayer(getContext().getApplicationContext(), url);
            if (hqPlayer == null) {
                return;
            }
            takePlayer();
            if (hqPlayer.isPlayerStatus(VideoPlayer.STATUS_IDLE)
                    || hqPlayer.isPlayerStatus(VideoPlayer.STATUS_ERROR)
                    || hqPlayer.isPlayerStatus(VideoPlayer.STATUS_COMPLETED)) {
                hqPlayer.reset();
                hqPlayer.setDataSource(url);
                hqPlayer.prepare();
            } else if (hqPlayer.isPlayerStatus(VideoPlayer.STATUS_PAUSED)) {
                hqPlayer.start();
            } else {
                onPlayerStatusChanged(hqPlayer.getPlayerStatus());
            }
        } catch (IOException e) {
            onPlayerStatusChanged(VideoPlayer.STATUS_ERROR);
        }
    }

    public void pauseVideo() {
        if (hqPlayer != null && current.get() == this) {
            hqPlayer.pause();
        }
    }

    public void resumeVideo() {
        if (hqPlayer != null && current.get() == this) {
            hqPlayer.start();
        }
    }

    /**
     * Resumes the url where it was paused; otherwise (stopped, or the player now plays another
     * source) plays it from the start.
     */
    public void resumeVideo(String url) {
        if (hqPlayer != null && hqPlayer.isPlayerStatus(VideoPlayer.STATUS_PAUSED)
                && url != null && url.equals(hqPlayer.getDataSource())) {
            takePlayer();
            hqPlayer.start();
        } else {
            attachPlayerAndPlay(url);
        }
    }

    public void stopVideo() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (hqPlayer != null && current.get() == this) {
            hqPlayer.reset();
        }
    }

    private void takePlayer() {
        BaseVideoView previous = current.get();
        current = new WeakReference<>(this);
        if (previous != null && previous != this) {
            previous.onPlayerStatusChanged(VideoPlayer.STATUS_IDLE);
        }
        hqPlayer.setOnPlayerStatusListener(this);
        hqPlayer.setSurface(getSurface());
    }

    /**
     * The decoding the settings ask for: 981 soft, 178 hard.
     */
    public int getPlayerType() {
        return PlayerConfig.getInstance().getWidth();
    }

    public long getDuration() {
        return hqPlayer != null ? hqPlayer.getDuration() : 0;
    }

    /**
     * The video surface, or null while it is not there.
     */
    public Surface getSurface() {
        Surface surface = surfaceView.getHolder().getSurface();
        return surface != null && surface.isValid() ? surface : null;
    }

    /**
     * The last status this view took: a code with zero low bits (12288, 16384, 20480) names its
     * whole group, any other code is compared exactly.
     */
    public boolean isBasePlayerStatus(int status) {
        if ((status & 0x0FFF) == 0) {
            return (playerStatus & 0xF000) == status;
        }
        return playerStatus == status;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Full screen moves the view, playing on, to the end of the outermost PlayerContainer around
     * it at its whole size and shows the full-screen controls; leaving puts it back where it was.
     * Without a PlayerContainer parent only the controls change.
     */
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        if (fullscreen) {
            ViewGroup root = null;
            for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                if (p instanceof PlayerContainer) {
                    root = (ViewGroup) p;
                }
            }
            if (root != null && getParent() instanceof PlayerContainer) {
                halfParent = (ViewGroup) getParent();
                halfIndex = halfParent.indexOfChild(this);
                halfParams = getLayoutParams();
                moveTo(root, root.getChildCount(), new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (halfParent != null) {
            moveTo(halfParent, halfIndex, halfParams);
            halfParent = null;
        }
        halfView.setVisibility(fullscreen ? GONE : VISIBLE);
        fullView.setVisibility(fullscreen ? VISIBLE : GONE);
        changeUi(playerStatus);
    }

    private void moveTo(ViewGroup container, int index, ViewGroup.LayoutParams params) {
        ViewGroup parent = (ViewGroup) getParent();
        ((PlayerContainer) parent).detachViewFromParent(parent.indexOfChild(this));
        parent.requestLayout();
        parent.invalidate();
        ((PlayerContainer) container).attachViewToParent(this, Math.min(index, container.getChildCount()), params);
        requestLayout();
        container.invalidate();
    }

    /**
     * A key on the controller: the progress refresh stops, so it does not undo the seek bar the
     * user moves, until a while after the last key, when it starts again and the full-screen
     * controller clears.
     */
    protected void onKeyDown() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
    }

    @Override
    public void onPlayerStatusChanged(int status) {
        playerStatus = status;
        changeUi(status);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    private void changeUi(int status) {
        switch (status) {
            case VideoPlayer.STATUS_PREPARING:
                if (fullscreen) changeUiToFullscreenPrepare(); else changeUiToHalfScreenPrepare();
                break;
            case VideoPlayer.STATUS_PLAYING:
            case VideoPlayer.STATUS_PLAYING_START:
            case VideoPlayer.STATUS_PLAYING_RESUME:
                if (fullscreen) changeUiToFullscreenPlayShow(); else changeUiToHalfScreenPlayShow();
                break;
            case VideoPlayer.STATUS_PAUSED:
                if (fullscreen) changeUiToFullscreenPause(); else changeUiToHalfScreenPause();
                break;
            case VideoPlayer.STATUS_BUFFERING:
                if (fullscreen) changeUiToFullscreenSeekClear(); else changeUiToHalfScreenSeekClear();
                break;
            case VideoPlayer.STATUS_SEEKING:
                if (fullscreen) changeUiToFullscreenSeekShow(); else changeUiToHalfScreenSeekShow();
                break;
            default:
                if (fullscreen) changeUiToFullscreenPlayClear(); else changeUiToHalfScreenPlayClear();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                if (hqPlayer != null && isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
                    updateControllerUi(KEY_PROGRESS_INCREMENT);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL);
                }
                return true;
            case MSG_HIDE_CONTROLLER:
                if (fullscreen && isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
                    changeUiToFullscreenPlayClear();
                }
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                return true;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (hqPlayer != null && current.get() == this) {
            hqPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hqPlayer != null && current.get() == this) {
            hqPlayer.setOnPlayerStatusListener(this);
            onPlayerStatusChanged(hqPlayer.getPlayerStatus());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        if (hqPlayer != null && current.get() == this) {
            hqPlayer.setOnPlayerStatusListener(null);
        }
        super.onDetachedFromWindow();
    }
}
