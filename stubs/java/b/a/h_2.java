/*
 * Stand-in: b.a.h_2 is the obfuscated name under which the code uses RxJava 2's
 * io.reactivex.Observable. It is a real Observable; each method hands on to the RxJava operator
 * named beside it, so real io.reactivex types mix freely with it.
 */
package b.a;

import b.a.b.b_2;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public abstract class h_2<T> extends Observable<T> implements k<T> {

    /** The source itself when it is an h_2 already, else an h_2 that subscribes to it. */
    @SuppressWarnings("unchecked")
    public static <T> h_2<T> of(final ObservableSource<? extends T> source) {
        if (source instanceof h_2) {
            return (h_2<T>) source;
        }
        return new h_2<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** create */
    public static <T> h_2<T> a(final j<T> source) {
        return of(Observable.create(emitter -> source.subscribe(new i_2<>(emitter))));
    }

    /** defer */
    public static <T> h_2<T> a(Callable<? extends ObservableSource<? extends T>> supplier) {
        return of(Observable.defer(supplier));
    }

    /** just */
    public static <T> h_2<T> a(T item) {
        return of(Observable.just(item));
    }

    /** fromIterable */
    public static <T> h_2<T> a(Iterable<? extends T> source) {
        return of(Observable.fromIterable(source));
    }

    /** empty */
    public static <T> h_2<T> b() {
        return of(Observable.<T>empty());
    }

    /** filter */
    public final h_2<T> a(Predicate<? super T> predicate) {
        return of(filter(predicate));
    }

    /** map */
    public final <R> h_2<R> b(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** flatMap */
    public final <R> h_2<R> a(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** compose */
    public final <R> h_2<R> a(ObservableTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** observeOn */
    public final h_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** subscribe(Observer) */
    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }

    /** subscribe(Consumer) */
    public final b_2 c(Consumer<? super T> onNext) {
        return b_2.wrap(subscribe(onNext));
    }

    /** toList */
    public final m<List<T>> c() {
        return m.of(toList());
    }
}
