package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.Flowable;

/**
 * Shared stateless instance that passes each value, cast to Flowable, to HotFragment.handlePause.
 */
final class PauseConsumer implements com.dalsaria.xfunc.a.e {
  private static final PauseConsumer instance = new PauseConsumer();

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  private PauseConsumer() {}

  @Override public void call(Object o) {
    HotFragment.handlePause((Flowable) o);
  }
}
