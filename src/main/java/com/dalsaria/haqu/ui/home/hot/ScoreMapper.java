package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.event.MessageEvent;

/**
 * Shared stateless mapper from a MessageEvent to its score.
 */
final class ScoreMapper implements b.a.d.e {
  private static final ScoreMapper instance = new ScoreMapper();

  public static b.a.d.e getInstance() {
    return instance;
  }

  private ScoreMapper() {}

  @Override public Object apply(Object ev) {
    return ((MessageEvent) ev).getScore();
  }
}
