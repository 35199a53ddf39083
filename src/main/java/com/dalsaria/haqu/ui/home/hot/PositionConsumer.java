/*
 * RxJava consumer bound to one HotFragment that casts each value to Integer and passes it, with
 * that fragment, to the static HotFragment.updatePosition.
 */
package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.functions.Consumer;

final class PositionConsumer implements Consumer {
  public static Consumer of(HotFragment fragment) {
    return new PositionConsumer(fragment);
  }

  private final HotFragment fragment;

  private PositionConsumer(HotFragment fragment) {

    this.fragment = fragment;
  }

  @Override public void accept(Object o) {
    HotFragment.updatePosition(fragment, (Integer) o);
  }
}
