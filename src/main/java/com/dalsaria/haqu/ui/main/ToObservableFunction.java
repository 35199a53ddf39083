package com.dalsaria.haqu.ui.main;

import b.a.h_2;

/**
 * Returns the upstream unchanged, so applying it adds no operator to the chain.
 */
final class ToObservableFunction implements b.a.l {
  private static final ToObservableFunction instance = new ToObservableFunction();

  private ToObservableFunction() {
  }

  public static b.a.l getInstance() {
    return instance;
  }

  @Override
  public b.a.k apply(h_2 upstream) {
    return upstream;
  }
}
