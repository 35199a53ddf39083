package com.dalsaria.haqu.ui.main;

import io.reactivex.Flowable;

/**
 * Single shared instance. call casts each event to Flowable and passes it to
 * NewMainActivity.handleEventA.
 */
final class MainEventConsumerA implements com.dalsaria.xfunc.a.e {
  private static final MainEventConsumerA instance = new MainEventConsumerA();

  private MainEventConsumerA() {
  }

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  @Override
  public void call(Object t) {
    NewMainActivity.handleEventA((Flowable) t);
  }
}
