/*
 * Map step for MainPresenter.loadHotChannels: holds the presenter it was created with and passes
 * each emitted list, cast to List<HotChannel>, to that presenter's takeFirstFive, emitting the
 * trimmed result.
 */
package com.dalsaria.haqu.ui.main;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean.HotChannel;

import java.util.List;

import io.reactivex.functions.Function;

final class TakeFirstFiveFunction implements Function {
  private final MainPresenter presenter;

  private TakeFirstFiveFunction(MainPresenter presenter) {
    this.presenter = presenter;
  }

  public static Function create(MainPresenter presenter) {
    return new TakeFirstFiveFunction(presenter);
  }

  @Override
  public Object apply(Object o) {
    return this.presenter.takeFirstFive((List<HotChannel>) o);
  }
}
