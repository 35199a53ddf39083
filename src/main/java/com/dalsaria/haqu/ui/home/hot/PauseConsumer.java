package com.dalsaria.haqu.ui.home.hot;

import b.a.c_2;

/**
 * Shared stateless instance that passes each value, cast to c_2, to HotFragment.handlePause.
 */
final class PauseConsumer implements com.dalsaria.xfunc.a.e {
  private static final PauseConsumer instance = new PauseConsumer();

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  private PauseConsumer() {}

  @Override public void call(Object o) {
    HotFragment.handlePause((c_2) o);
  }
}
