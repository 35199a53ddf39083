/*
 * Stand-in: b.a.j is the obfuscated name of RxJava 2's io.reactivex.ObservableOnSubscribe, the
 * source given to h_2.a(j) (create).
 */
package b.a;

public interface j<T> {
    void subscribe(i_2<T> emitter) throws Exception;
}
