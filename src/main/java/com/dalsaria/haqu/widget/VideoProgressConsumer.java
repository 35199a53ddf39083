/*
 * An RxJava Consumer that casts each received item to Long and passes it to the video view's
 * hideNextPlayImage.
 */
package com.dalsaria.haqu.widget;

import io.reactivex.functions.Consumer;

final class VideoProgressConsumer implements Consumer {

  private final HQVideoView videoView;

  private VideoProgressConsumer(HQVideoView videoView) {
    this.videoView = videoView;
  }

  public static Consumer create(HQVideoView videoView) {
    return new VideoProgressConsumer(videoView);
  }

  @Override public void accept(Object o) {
    videoView.hideNextPlayImage((Long) o);
  }
}
