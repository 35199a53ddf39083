/*
 * Stand-in: b.a.b.b_2 is the obfuscated name of RxJava 2's io.reactivex.disposables.Disposable.
 */
package b.a.b;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {

    /** dispose */
    default void a() {
        dispose();
    }

    /** isDisposed */
    default boolean b() {
        return isDisposed();
    }

    /** The disposable itself when it is a b_2 already, else a b_2 that hands on to it. */
    static b_2 wrap(final Disposable disposable) {
        if (disposable instanceof b_2) {
            return (b_2) disposable;
        }
        return new b_2() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
