/*
 * Stand-in: b.a.k is the obfuscated name of RxJava 2's io.reactivex.ObservableSource.
 */
package b.a;

import io.reactivex.ObservableSource;

public interface k<T> extends ObservableSource<T> {
}
