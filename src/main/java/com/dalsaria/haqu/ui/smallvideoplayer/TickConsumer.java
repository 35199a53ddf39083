/*
 * Adapts SmallVideoActivity.onTick to an RxJava Consumer by casting each received item to Long and
 * forwarding it. It keeps a strong reference to the activity.
 */
package com.dalsaria.haqu.ui.smallvideoplayer;

import io.reactivex.functions.Consumer;

final class TickConsumer implements Consumer {
    private final SmallVideoActivity activity;

    private TickConsumer(SmallVideoActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(SmallVideoActivity activity) {
        return new TickConsumer(activity);
    }

    @Override
    public void accept(Object o) {
        activity.onTick((Long) o);
    }
}
