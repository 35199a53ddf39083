package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

/**
 * Lets through only non-empty lists on the fallback path. Empty lists never reach the observer's
 * item callback.
 */
final class NonEmptyListPredicateB implements b.a.d.g {
  private static final NonEmptyListPredicateB instance = new NonEmptyListPredicateB();

  private NonEmptyListPredicateB() {
  }

  public static b.a.d.g getInstance() {
    return instance;
  }

  @Override
  public boolean test(Object o) {
    return !CollectionUtils.isEmpty((List<?>) o);
  }
}
