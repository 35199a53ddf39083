package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean.HotChannel;

import java.util.List;

/**
 * Applies the presenter's takeFirstFive to the modular result. Holds the presenter strongly while
 * the chain is alive.
 */
final class TakeFirstFiveFunction implements b.a.d.e {
  private final MainPresenter presenter;

  private TakeFirstFiveFunction(MainPresenter presenter) {
    this.presenter = presenter;
  }

  public static b.a.d.e create(MainPresenter presenter) {
    return new TakeFirstFiveFunction(presenter);
  }

  @Override
  public Object apply(Object o) {
    return this.presenter.takeFirstFive((List<HotChannel>) o);
  }
}
