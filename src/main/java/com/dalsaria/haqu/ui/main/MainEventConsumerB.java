package com.dalsaria.haqu.ui.main;

import io.reactivex.Flowable;

/**
 * Single shared instance. call casts each event to Flowable and passes it to
 * NewMainActivity.handleEventB.
 */
final class MainEventConsumerB implements com.dalsaria.xfunc.a.e {
  private static final MainEventConsumerB instance = new MainEventConsumerB();

  private MainEventConsumerB() {
  }

  public static com.dalsaria.xfunc.a.e getInstance() {
    return instance;
  }

  @Override
  public void call(Object t) {
    NewMainActivity.handleEventB((Flowable) t);
  }
}
