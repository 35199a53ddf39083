/*
 * Stand-in: b.a.i_2 is the obfuscated name of RxJava 2's io.reactivex.ObservableEmitter, as
 * handed to j.subscribe. It passes values and errors on to the real emitter.
 */
package b.a;

import io.reactivex.ObservableEmitter;

public final class i_2<T> {
    private final ObservableEmitter<T> emitter;

    i_2(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    /** onNext */
    public void a(T value) {
        emitter.onNext(value);
    }

    /** onError */
    public void a(Throwable error) {
        emitter.onError(error);
    }
}
