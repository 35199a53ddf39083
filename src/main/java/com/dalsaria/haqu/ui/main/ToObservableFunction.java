/*
 * Shared transformer applied with compose in MainPresenter.toggleClock; apply returns the upstream
 * observable itself, so the clock stream passes through with no operators added.
 */
package com.dalsaria.haqu.ui.main;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

final class ToObservableFunction implements ObservableTransformer {
  private static final ToObservableFunction instance = new ToObservableFunction();

  private ToObservableFunction() {
  }

  public static ObservableTransformer getInstance() {
    return instance;
  }

  @Override
  public ObservableSource apply(Observable upstream) {
    return upstream;
  }
}
