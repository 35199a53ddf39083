package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.event.AlbumEvent;

/**
 * Maps an AlbumEvent to its album id. Any other event type throws ClassCastException.
 */
final class AlbumIdMapper implements b.a.d.e {
  private static final AlbumIdMapper instance = new AlbumIdMapper();

  public static b.a.d.e getInstance() {
    return instance;
  }

  private AlbumIdMapper() {}

  @Override public Object apply(Object ev) {
    return ((AlbumEvent) ev).getAlbumId();
  }
}
