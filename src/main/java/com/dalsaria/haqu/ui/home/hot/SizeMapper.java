package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.event.AppEvent;

/**
 * Shared stateless mapper from an AppEvent to its size.
 */
final class SizeMapper implements b.a.d.e {
  private static final SizeMapper instance = new SizeMapper();

  public static b.a.d.e getInstance() {
    return instance;
  }

  private SizeMapper() {}

  @Override public Object apply(Object ev) {
    return ((AppEvent) ev).getSize();
  }
}
