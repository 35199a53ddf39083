package com.dalsaria.haqu.provider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * Runs a provider's stream to its first value or error; results come on the main looper, which
 * the test thread runs.
 */
final class Await {

    static <T> TestObserver<T> run(Observable<T> stream) {
        TestObserver<T> observer = stream.test();
        long end = System.currentTimeMillis() + 10000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return observer;
    }

    static <T> T value(Observable<T> stream) {
        TestObserver<T> observer = run(stream);
        observer.assertNoErrors();
        assertTrue("no value in time", observer.valueCount() > 0);
        return observer.values().get(0);
    }

    static void until(boolean[] done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer in time", done[0]);
    }
}
