package com.dalsaria.haqu.ui.joke;

import b.a.i_2;
import b.a.j;

/**
 * Hands each subscriber's emitter to the presenter, which starts the clock ticker.
 */
final class TimeSource implements j {
    private final JokePresenter presenter;

    public static j create(JokePresenter presenter) {
        return new TimeSource(presenter);
    }

    private TimeSource(JokePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(i_2 emitter) {
        this.presenter.subscribeTime(emitter);
    }
}
