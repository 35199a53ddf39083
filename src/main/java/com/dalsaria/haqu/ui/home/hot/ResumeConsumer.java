package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.Flowable;

/**
 * Shared stateless instance that passes each value, cast to Flowable, to HotFragment.handleResume.
 */
final class ResumeConsumer implements com.dalsaria.xfunc.a.e {
  private static final ResumeConsumer instance = new ResumeConsumer();

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  private ResumeConsumer() {}

  @Override public void call(Object o) {
    HotFragment.handleResume((Flowable) o);
  }
}
