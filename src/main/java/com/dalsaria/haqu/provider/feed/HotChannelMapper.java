/*
 * Singleton XFunc1 that maps a HomeHotChannelModularBean to its hot channel. Because it is
 * raw-typed, call casts its argument, so any other type throws ClassCastException.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.xfunc.func.XFunc1;

final class HotChannelMapper implements XFunc1 {
  private static final HotChannelMapper INSTANCE = new HotChannelMapper();

  private HotChannelMapper() {
  }

  public static XFunc1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object o) {
    return ((HomeHotChannelModularBean) o).getHotChannel();
  }
}
