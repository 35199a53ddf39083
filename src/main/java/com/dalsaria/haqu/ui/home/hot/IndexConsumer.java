/*
 * RxJava consumer bound to one HotFragment that casts each value to Integer and passes it, with
 * that fragment, to HotFragment.updateIndex.
 */
package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.functions.Consumer;

final class IndexConsumer implements Consumer {
  public static Consumer of(HotFragment fragment) {
    return new IndexConsumer(fragment);
  }

  private final HotFragment fragment;

  private IndexConsumer(HotFragment fragment) {

    this.fragment = fragment;
  }

  @Override public void accept(Object o) {
    HotFragment.updateIndex(fragment, (Integer) o);
  }
}
