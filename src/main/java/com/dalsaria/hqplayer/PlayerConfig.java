/*
 * Process-wide settings for the player, plus one shared VideoPlayer that is reused across calls.
 * getPlayer creates it on the first call. Later calls keep it unless the URL path changed,
 * needsReset is set, or the width changed since the source was last set.
 */
package com.dalsaria.hqplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsaria.hqplayer.player.VideoPlayer;

import java.io.IOException;

public class PlayerConfig {

  private int displayMode = 1;

  private int width = 178;
  private int height = 358;

  private boolean looping;
  private Integer bufferSize;
  private boolean paused;
  private VideoPlayer player;
  private int cachedWidth;
  private boolean needsReset;

  /**
   * The holder class creates the instance the first time getInstance runs, and the JVM's class
   * initialization makes that creation thread-safe.
   */
  private static class SingletonHolder {
    private static PlayerConfig instance = new PlayerConfig();
  }

  private PlayerConfig() {
  }

  public static PlayerConfig getInstance() {
    return SingletonHolder.instance;
  }

  public int getDisplayMode() {
    return displayMode;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public boolean isLooping() {
    return looping;
  }

  public void setLooping(boolean looping) {
    this.looping = looping;
  }

  public Integer getBufferSize() {
    return bufferSize;
  }

  public boolean isPaused() {
    return paused;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  /**
   * Returns null for a null or empty url, without touching the shared player.
   */
  public VideoPlayer getPlayer(Context context, String url) throws IOException {

    if (TextUtils.isEmpty(url)) {
      return null;
    } else if (player == null) {
      player = new VideoPlayer(context);
      player.setDataSource(url);
      // Remembers the width in force when the source was set, so updateSource can detect a later
      // width change.
      cachedWidth = width;
    } else {
      updateSource(url);
      Uri uri1 = Uri.parse(player.getDataSource());
      Uri uri2 = Uri.parse(url);
      // Only the URI paths are compared, so URLs that differ only in host or query keep the
      // current source.
      if (!uri1.getPath().equals(uri2.getPath())
              || needsReset) {
        player.reset();
        player.setDataSource(url);
      }
    }
    return player;
  }

  public void updateSource(String url) throws IOException {
    // Runs only when setWidth changed the width after the source was last set; the player is
    // released and the source set again.
    if (cachedWidth != width) {
      player.release();
      player.setDataSource(url);
      cachedWidth = width;
    }
  }
}
