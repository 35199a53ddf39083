/*
 * Stand-in: b.a.d.d is the obfuscated name of RxJava 2's io.reactivex.functions.Consumer.
 */
package b.a.d;

import io.reactivex.functions.Consumer;

public interface d<T> extends Consumer<T> {
}
