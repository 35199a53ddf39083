/*
 * Shared Callable whose call runs CategoryRepository.loadHotChannels and returns its result
 * unchanged, so that load can be submitted as a task.
 */
package com.dalsaria.haqu.provider.feed;

import java.util.concurrent.Callable;

final class HotDataCallable implements Callable {
    private static final HotDataCallable instance = new HotDataCallable();

    private HotDataCallable() {
    }

    public static Callable getInstance() {
        return instance;
    }

    @Override
    public Object call() {
        return CategoryRepository.loadHotChannels();
    }
}
