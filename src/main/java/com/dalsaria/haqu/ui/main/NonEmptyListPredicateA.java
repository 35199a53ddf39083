package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

/**
 * Lets through only lists that CollectionUtils reports as non-empty. An empty result never reaches
 * the observer's item callback.
 */
final class NonEmptyListPredicateA implements b.a.d.g {
  private static final NonEmptyListPredicateA instance = new NonEmptyListPredicateA();

  private NonEmptyListPredicateA() {
  }

  public static b.a.d.g getInstance() {
    return instance;
  }

  @Override
  public boolean test(Object o) {
    return !CollectionUtils.isEmpty((List<?>) o);
  }
}
