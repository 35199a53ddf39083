/*
 * Singleton Rx predicate that keeps the hot-channel beans accepted by
 * CategoryRepository.isHotChannelValid. Because Predicate is raw-typed, test casts each item, and
 * any other type throws ClassCastException.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.functions.Predicate;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;

final class HotChannelFilter implements Predicate {
  private static final HotChannelFilter INSTANCE = new HotChannelFilter();

  private HotChannelFilter() {
  }

  public static Predicate getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean test(Object o) {
    return CategoryRepository.isHotChannelValid((HomeHotChannelModularBean) o);
  }
}
