package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.Flowable;

/**
 * Shared stateless instance that passes each value, cast to Flowable, to HotFragment.handleStop.
 */
final class StopConsumer implements com.dalsaria.xfunc.a.e {
  private static final StopConsumer instance = new StopConsumer();

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  private StopConsumer() {}

  @Override public void call(Object o) {
    HotFragment.handleStop((Flowable) o);
  }
}
