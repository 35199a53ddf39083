/*
 * Stand-in: b.a.c_2 is the obfuscated name under which the code uses RxJava 2's
 * io.reactivex.Flowable (timers and the event bus). It is a real Flowable; each method hands on to
 * the RxJava operator named beside it.
 */
package b.a;

import b.a.b.b_2;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public abstract class c_2<T> extends Flowable<T> {

    /**
     * A FlowableTransformer for compose. A class, not an interface, so that a lambda given to
     * a(...) can only mean map.
     */
    public abstract static class Transformer<U, D> implements FlowableTransformer<U, D> {
    }

    /** The source itself when it is a c_2 already, else a c_2 that subscribes to it. */
    @SuppressWarnings("unchecked")
    public static <T> c_2<T> of(final Publisher<? extends T> source) {
        if (source instanceof c_2) {
            return (c_2<T>) source;
        }
        return new c_2<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /** timer */
    public static c_2<Long> a(long delay, TimeUnit unit) {
        return of(Flowable.timer(delay, unit));
    }

    /** interval */
    public static c_2<Long> a(long initialDelay, long period, TimeUnit unit) {
        return of(Flowable.interval(initialDelay, period, unit));
    }

    /** just */
    public static <T> c_2<T> a(T item) {
        return of(Flowable.just(item));
    }

    /** map */
    public final <R> c_2<R> a(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** observeOn */
    public final c_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** compose */
    public final <R> c_2<R> a(Transformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** subscribe(Consumer) */
    public final b_2 b(Consumer<? super T> onNext) {
        return b_2.wrap(subscribe(onNext));
    }
}
