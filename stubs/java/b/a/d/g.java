/*
 * Stand-in: b.a.d.g is the obfuscated name of RxJava 2's io.reactivex.functions.Predicate.
 */
package b.a.d;

import io.reactivex.functions.Predicate;

public interface g<T> extends Predicate<T> {
}
