package com.dalsaria.haqu.ui.home.hot;

import b.a.c_2;

/**
 * Shared stateless instance that passes each value, cast to c_2, to HotFragment.handleResume.
 */
final class ResumeConsumer implements com.dalsaria.xfunc.a.e {
  private static final ResumeConsumer instance = new ResumeConsumer();

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  private ResumeConsumer() {}

  @Override public void call(Object o) {
    HotFragment.handleResume((c_2) o);
  }
}
