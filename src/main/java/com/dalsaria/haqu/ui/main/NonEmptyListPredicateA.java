/*
 * Shared stateless filter for MainPresenter.loadHotChannels: casts each item to List and keeps it
 * only when CollectionUtils.isEmpty reports it non-empty.
 */
package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

import io.reactivex.functions.Predicate;

final class NonEmptyListPredicateA implements Predicate {
  private static final NonEmptyListPredicateA instance = new NonEmptyListPredicateA();

  private NonEmptyListPredicateA() {
  }

  public static Predicate getInstance() {
    return instance;
  }

  @Override
  public boolean test(Object o) {
    return !CollectionUtils.isEmpty((List<?>) o);
  }
}
