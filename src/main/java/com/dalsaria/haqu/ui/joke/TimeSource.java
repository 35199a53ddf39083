/*
 * Bridges Observable.create to JokePresenter: each subscription hands its emitter to the
 * presenter, which feeds it clock strings.
 */
package com.dalsaria.haqu.ui.joke;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TimeSource implements ObservableOnSubscribe {
    private final JokePresenter presenter;

    public static ObservableOnSubscribe create(JokePresenter presenter) {
        return new TimeSource(presenter);
    }

    private TimeSource(JokePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Runs once per subscriber, so every subscribe call goes through subscribeTime again.
        this.presenter.subscribeTime(emitter);
    }
}
