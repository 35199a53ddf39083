package com.dalsaria.haqu.ui.home.hot;

import b.a.c_2;

/**
 * Shared stateless instance that passes each value, cast to c_2, to HotFragment.handleStop.
 */
final class StopConsumer implements com.dalsaria.xfunc.a.e {
  private static final StopConsumer instance = new StopConsumer();

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  private StopConsumer() {}

  @Override public void call(Object o) {
    HotFragment.handleStop((c_2) o);
  }
}
