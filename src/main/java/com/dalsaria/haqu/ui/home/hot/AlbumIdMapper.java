/*
 * Shared stateless RxJava function that casts each value to AlbumEvent and emits its album id;
 * other types throw ClassCastException.
 */
package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.event.AlbumEvent;

import io.reactivex.functions.Function;

final class AlbumIdMapper implements Function {
  private static final AlbumIdMapper instance = new AlbumIdMapper();

  public static Function getInstance() {
    return instance;
  }

  private AlbumIdMapper() {}

  @Override public Object apply(Object ev) {
    return ((AlbumEvent) ev).getAlbumId();
  }
}
