package com.dalsaria.haqu.widget;

import b.a.d.d;

final class VideoProgressConsumer implements d {

  private final HQVideoView videoView;

  private VideoProgressConsumer(HQVideoView videoView) {
    this.videoView = videoView;
  }

  public static d create(HQVideoView videoView) {
    return new VideoProgressConsumer(videoView);
  }

  /**
   * The value must be a Long; anything else throws ClassCastException.
   */
  @Override public void accept(Object o) {
    videoView.hideNextPlayImage((Long) o);
  }
}
