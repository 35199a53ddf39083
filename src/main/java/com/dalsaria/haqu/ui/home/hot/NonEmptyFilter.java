/*
 * Shared stateless RxJava predicate that casts each value to Long and keeps it when String.valueOf
 * of it has non-zero length.
 */
package com.dalsaria.haqu.ui.home.hot;

import io.reactivex.functions.Predicate;

final class NonEmptyFilter implements Predicate {
  private static final NonEmptyFilter instance = new NonEmptyFilter();

  public static Predicate getInstance() {
    return instance;
  }

  private NonEmptyFilter() {}

  @Override public boolean test(Object value) {
    return String.valueOf((Long) value).length() != 0;
  }
}
