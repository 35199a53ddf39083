/*
 * Shared helpers for the feed providers. mapBean turns an XFunc1 mapper into a stream transformer.
 * fromCallable and fromAction wrap blocking work in deferred Observables, so the work runs only
 * when something subscribes, on whatever scheduler the caller composes in.
 */
package com.dalsaria.haqu.provider.base;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.concurrent.Callable;

public class BaseProvider {

  /**
   * Adapts an XFunc1 into an Rx map step, so each upstream bean goes through mapper.call in order.
   */
  protected static <T extends HaQuTvBaseBean, R> ObservableTransformer<T, R> mapBean(final XFunc1<T, R> mapper) {
    return new ObservableTransformer<T, R>() {
      @Override
      public ObservableSource<R> apply(Observable<T> upstream) {
        return upstream.map(new Function<T, R>() {
          @Override
          public R apply(T bean) {
            return mapper.call(bean);
          }
        });
      }
    };
  }

  protected <T> Observable<T> fromCallable(final Callable<T> callable) {
    // Runs the callable only on subscription and emits its result
    return Observable.defer(new Callable() {
      @Override
      public Object call() throws Exception {
        return Observable.just(callable.call());
      }
    });
  }

  /**
   * The action's return value is thrown away, so subscribers see only completion, or an error if
   * the action throws.
   */
  protected Observable<Void> fromAction(final Callable action) {
    return Observable.defer(new Callable() {
      @Override
      public Object call() throws Exception {
        action.call();
        return Observable.empty();
      }
    });
  }
}
