/*
 * Shared Callable whose call runs CategoryRepository.loadHomeTags and returns its result
 * unchanged, so that load can be submitted as a task.
 */
package com.dalsaria.haqu.provider.feed;

import java.util.concurrent.Callable;

final class HomeDataCallable implements Callable {
    private static final HomeDataCallable instance = new HomeDataCallable();

    private HomeDataCallable() {
    }

    public static Callable getInstance() {
        return instance;
    }

    @Override
    public Object call() {
        return CategoryRepository.loadHomeTags();
    }
}
