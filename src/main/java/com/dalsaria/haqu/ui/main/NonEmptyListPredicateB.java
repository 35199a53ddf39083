/*
 * Same test as NonEmptyListPredicateA, used by the fallback hot-channel request: each item is cast
 * to List and kept only if CollectionUtils.isEmpty says it is not empty.
 */
package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

import io.reactivex.functions.Predicate;

final class NonEmptyListPredicateB implements Predicate {
  private static final NonEmptyListPredicateB instance = new NonEmptyListPredicateB();

  private NonEmptyListPredicateB() {
  }

  public static Predicate getInstance() {
    return instance;
  }

  @Override
  public boolean test(Object o) {
    return !CollectionUtils.isEmpty((List<?>) o);
  }
}
