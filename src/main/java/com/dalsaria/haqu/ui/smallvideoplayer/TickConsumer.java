package com.dalsaria.haqu.ui.smallvideoplayer;

/**
 * Each value received must be a Long; it is passed to activity.onTick unchanged.
 */
final class TickConsumer implements b.a.d.d {
    private final SmallVideoActivity activity;

    private TickConsumer(SmallVideoActivity activity) {
        this.activity = activity;
    }

    public static b.a.d.d create(SmallVideoActivity activity) {
        return new TickConsumer(activity);
    }

    @Override
    public void accept(Object o) {
        activity.onTick((Long) o);
    }
}
