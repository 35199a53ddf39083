/*
 * Stand-in: b.a.l is the obfuscated name of RxJava 2's io.reactivex.ObservableTransformer, whose
 * apply takes the upstream as an h_2.
 */
package b.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public interface l<U, D> extends ObservableTransformer<U, D> {

    k<D> apply(h_2<U> upstream);

    @Override
    default ObservableSource<D> apply(Observable<U> upstream) {
        return apply(h_2.of(upstream));
    }
}
