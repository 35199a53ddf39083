package com.dalsaria.haqu.provider.base;

import b.a.d.e;
import b.a.h_2;
import b.a.k;
import b.a.l;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.concurrent.Callable;

public class BaseProvider {

  protected static <T extends HaQuTvBaseBean, R> l<T, R> mapBean(final XFunc1<T, R> mapper) {
    return new l<T, R>() {
      @Override
      public k<R> apply(h_2<T> upstream) {
        return upstream.b(new e<T, R>() {
          @Override
          public R apply(T bean) {
            return mapper.call(bean);
          }
        });
      }
    };
  }

  protected <T> h_2<T> fromCallable(final Callable<T> callable) {
    // Runs the callable only on subscription and emits its result
    return h_2.a(new Callable() {
      @Override
      public Object call() throws Exception {
        return h_2.a(callable.call());
      }
    });
  }

  protected h_2<Void> fromAction(final Callable action) {
    return h_2.a(new Callable() {
      @Override
      public Object call() throws Exception {
        action.call();
        return h_2.b();
      }
    });
  }
}
