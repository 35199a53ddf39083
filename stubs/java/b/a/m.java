/*
 * Stand-in: the Single that h_2.c() (toList) returns; the code never names it. It is RxJava 2's
 * io.reactivex.Single with the two obfuscated methods the code calls.
 */
package b.a;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public abstract class m<T> extends Single<T> {

    /** The source itself when it is an m already, else an m that subscribes to it. */
    @SuppressWarnings("unchecked")
    public static <T> m<T> of(final SingleSource<? extends T> source) {
        if (source instanceof m) {
            return (m<T>) source;
        }
        return new m<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** compose */
    public final <R> m<R> a(SingleTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** subscribe(SingleObserver) */
    public final void a(SingleObserver<? super T> observer) {
        subscribe(observer);
    }
}
