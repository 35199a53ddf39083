package com.dalsaria.haqu.provider.feed;

import b.a.d.g;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;

final class HotChannelFilter implements g {
  private static final HotChannelFilter INSTANCE = new HotChannelFilter();

  private HotChannelFilter() {
  }

  public static g getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean test(Object o) {
    return CategoryRepository.isHotChannelValid((HomeHotChannelModularBean) o);
  }
}
