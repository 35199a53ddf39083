/*
 * RxJava consumer bound to one HotFragment that casts each value to Boolean and hands it to that
 * fragment's playItem method.
 */
package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.functions.Consumer;

final class PlayStateConsumer implements Consumer {
  public static Consumer of(HotFragment fragment) {
    return new PlayStateConsumer(fragment);
  }

  private final HotFragment fragment;

  private PlayStateConsumer(HotFragment fragment) {

    this.fragment = fragment;
  }

  @Override public void accept(Object o) {
    fragment.playItem((Boolean) o);
  }
}
