/*
 * Stand-in: b.a.d.e is the obfuscated name of RxJava 2's io.reactivex.functions.Function.
 */
package b.a.d;

import io.reactivex.functions.Function;

public interface e<T, R> extends Function<T, R> {
}
