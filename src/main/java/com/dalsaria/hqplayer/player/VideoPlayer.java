package com.dalsaria.hqplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.dalsaria.hqplayer.PlayerConfig;

import java.io.IOException;

/**
 * The player, on android.media.MediaPlayer. Its status is one of the codes below; the high
 * nibble is the group that {@link #isPlayerStatus(int)} tests (e.g. 12288 = any playing status).
 * prepare() starts playback by itself once the source is ready. Every status change goes to the
 * {@link OnPlayerStatusListener}, on the thread of the player's looper.
 */
public class VideoPlayer {

  public static final int STATUS_IDLE = 4096;
  public static final int STATUS_PREPARING = 8192;
  public static final int STATUS_PLAYING = 12288;
  /** Playing for the first time after prepare. */
  public static final int STATUS_PLAYING_START = 12289;
  /** Playing again after a pause. */
  public static final int STATUS_PLAYING_RESUME = 12290;
  public static final int STATUS_PAUSED = 16384;
  public static final int STATUS_BUFFERING = 20481;
  public static final int STATUS_SEEKING = 20482;
  public static final int STATUS_ERROR = 24576;
  public static final int STATUS_COMPLETED = 28672;

  private static final int GROUP_MASK = 0xF000;

  public interface OnPlayerStatusListener {
    void onPlayerStatusChanged(int status);
  }

  private final Context context;
  private MediaPlayer mediaPlayer;
  private String dataSource;
  private Surface surface;
  private int codecType;
  private int status = STATUS_IDLE;
  private int statusBeforeSeek;
  private OnPlayerStatusListener listener;

  public VideoPlayer(Context context) {
    this.context = context;
  }

  public void setOnPlayerStatusListener(OnPlayerStatusListener listener) {
    this.listener = listener;
  }

  /**
   * The decoding that PlayerConfig names at this moment (its width: 981 soft, 178 hard) is the
   * codec type of this source.
   */
  public void setDataSource(String url) throws IOException {
    if (mediaPlayer == null) {
      mediaPlayer = createMediaPlayer();
    }
    dataSource = url;
    codecType = PlayerConfig.getInstance().getWidth();
    mediaPlayer.setDataSource(context, Uri.parse(url));
  }

  public String getDataSource() {
    return dataSource;
  }

  public int getCodecType() {
    return codecType;
  }

  public void setSurface(Surface surface) {
    this.surface = surface;
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  public void prepare() {
    mediaPlayer.setLooping(PlayerConfig.getInstance().isLooping());
    setStatus(STATUS_PREPARING);
    mediaPlayer.prepareAsync();
  }

  public void start() {
    if (status == STATUS_PAUSED) {
      mediaPlayer.start();
      setStatus(STATUS_PLAYING_RESUME);
    }
  }

  public void pause() {
    if (isPlayerStatus(STATUS_PLAYING)) {
      mediaPlayer.pause();
      setStatus(STATUS_PAUSED);
    }
  }

  public void seekTo(long position) {
    if (isPlayerStatus(STATUS_PLAYING) || status == STATUS_PAUSED || status == STATUS_COMPLETED) {
      statusBeforeSeek = status == STATUS_COMPLETED ? STATUS_PLAYING : status;
      mediaPlayer.seekTo((int) position);
      if (status == STATUS_COMPLETED) {
        mediaPlayer.start();
      }
      setStatus(STATUS_SEEKING);
    }
  }

  public long getCurrentPosition() {
    return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
  }

  public long getDuration() {
    return isPrepared() ? mediaPlayer.getDuration() : 0;
  }

  private boolean isPrepared() {
    return mediaPlayer != null && status != STATUS_IDLE && status != STATUS_PREPARING && status != STATUS_ERROR;
  }

  public int getPlayerStatus() {
    return status;
  }

  /**
   * A code with zero low bits (e.g. 12288, 20480) names its whole group; any other code is
   * compared exactly.
   */
  public boolean isPlayerStatus(int playerStatus) {
    if ((playerStatus & ~GROUP_MASK) == 0) {
      return (status & GROUP_MASK) == playerStatus;
    }
    return status == playerStatus;
  }

  /**
   * Stops playback; the data source is kept, so setDataSource(getDataSource()) and prepare()
   * play it again.
   */
  public void reset() {
    if (mediaPlayer != null) {
      mediaPlayer.reset();
    }
    setStatus(STATUS_IDLE);
  }

  /**
   * Frees the MediaPlayer; the next setDataSource makes a new one.
   */
  public void release() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    setStatus(STATUS_IDLE);
  }

  private MediaPlayer createMediaPlayer() {
    MediaPlayer player = new MediaPlayer();
    if (surface != null) {
      player.setSurface(surface);
    }
    player.setOnPreparedListener(mp -> {
      mp.start();
      setStatus(STATUS_PLAYING_START);
    });
    player.setOnInfoListener((mp, what, extra) -> {
      if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && isPlayerStatus(STATUS_PLAYING)) {
        setStatus(STATUS_BUFFERING);
      } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && status == STATUS_BUFFERING) {
        setStatus(STATUS_PLAYING);
      }
      return false;
    });
    player.setOnSeekCompleteListener(mp -> {
      if (status == STATUS_SEEKING) {
        setStatus(statusBeforeSeek);
      }
    });
    player.setOnCompletionListener(mp -> setStatus(STATUS_COMPLETED));
    player.setOnErrorListener((mp, what, extra) -> {
      setStatus(STATUS_ERROR);
      return true;
    });
    return player;
  }

  private void setStatus(int status) {
    if (this.status != status) {
      this.status = status;
      if (listener != null) {
        listener.onPlayerStatusChanged(status);
      }
    }
  }
}
