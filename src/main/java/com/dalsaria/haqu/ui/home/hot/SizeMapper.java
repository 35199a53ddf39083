/*
 * Shared stateless RxJava function that casts each value to AppEvent and emits its size; other
 * types throw ClassCastException.
 */
package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.event.AppEvent;

import io.reactivex.functions.Function;

final class SizeMapper implements Function {
  private static final SizeMapper instance = new SizeMapper();

  public static Function getInstance() {
    return instance;
  }

  private SizeMapper() {}

  @Override public Object apply(Object ev) {
    return ((AppEvent) ev).getSize();
  }
}
