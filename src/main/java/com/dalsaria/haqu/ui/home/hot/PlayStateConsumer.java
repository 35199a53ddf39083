package com.dalsaria.haqu.ui.home.hot;

/**
 * Forwards each Boolean to playItem on the given fragment. A null value fails on unboxing.
 */
final class PlayStateConsumer implements b.a.d.d {
  public static b.a.d.d of(HotFragment fragment) {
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
