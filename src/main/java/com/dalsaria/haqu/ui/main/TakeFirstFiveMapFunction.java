/*
 * Map step for MainPresenter.loadFallbackChannels; like TakeFirstFiveFunction it forwards each
 * list to the bound presenter's takeFirstFive and emits whatever that returns.
 */
package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean.HotChannel;

import java.util.List;

import io.reactivex.functions.Function;

final class TakeFirstFiveMapFunction implements Function {
  private final MainPresenter presenter;

  private TakeFirstFiveMapFunction(MainPresenter presenter) {
    this.presenter = presenter;
  }

  public static Function create(MainPresenter presenter) {
    return new TakeFirstFiveMapFunction(presenter);
  }

  @Override
  public Object apply(Object o) {
    return this.presenter.takeFirstFive((List<HotChannel>) o);
  }
}
