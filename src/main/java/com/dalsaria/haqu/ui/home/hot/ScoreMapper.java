/*
 * Shared stateless RxJava function that casts each value to MessageEvent and emits its score;
 * other types throw ClassCastException.
 */
package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.event.MessageEvent;

import io.reactivex.functions.Function;

final class ScoreMapper implements Function {
  private static final ScoreMapper instance = new ScoreMapper();

  public static Function getInstance() {
    return instance;
  }

  private ScoreMapper() {}

  @Override public Object apply(Object ev) {
    return ((MessageEvent) ev).getScore();
  }
}
