/*
 * Loads data for the hot home screen through HomeRepository and reports it to a LoaderCallback
 * held only weakly, so a collected callback simply receives nothing. Each public method subscribes
 * once with schedulers from SchedulerProvider, and every failure handler also runs
 * SimpleObserver's own onFailure. The home and detail loads fall back to cached first- and
 * second-screen data when the network request fails, and mark cached results with true.
 * loadHomeData sets the shared OkHttp timeout to 2 seconds for its network attempt and sets it to
 * 20 seconds once that attempt ends either way.
 */
package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.HomeRepository;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;
import com.dalsaria.haqu.ui.home.screen.SecondScreenItem;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

class VideoDataLoader {
  /**
   * Every handler reads get() again and skips the callback when it returns null.
   */
  private WeakReference<VideoContract.LoaderCallback> viewRef;
  private final HomeRepository provider;

  VideoDataLoader(VideoContract.LoaderCallback callback) {
    this.viewRef = new WeakReference<>(callback);
    this.provider = new HomeRepository();
  }

  /**
   * The time passes NonEmptyFilter and reaches onCountFetched together with the caller's consume
   * and video arguments, unchanged. A failure only raises onWarning; there is no cached fallback.
   */
  public void fetchVideo(final boolean consume, final VideoItemBean video) {
    provider.loadCurrentTime()
        .filter(NonEmptyFilter.getInstance())
        .compose(SchedulerProvider.applySchedulers())
        .subscribe(new SimpleObserver<Long>() {
          // The Disposable is not kept, so none of these subscriptions is disposed here; each ends
          // when its source completes or fails.
          @Override public void onSubscribe(Disposable d) {}

          @Override public void onNext(Long time) {
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onCountFetched(time, consume, video);
            }
          }

          @Override public void onFailure(ApiException e) {
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onWarning(e.getMessage());
            }
            super.onFailure(e);
          }
        });
  }

  public void loadHomeData() {
    // The timeout is changed on the shared OkHttpClientManager instance before the request starts;
    // both handlers below set it back to 20 seconds.
    OkHttpClientManager.getInstance().setOkHttpTimeOut(2, TimeUnit.SECONDS); //设置超时为2秒
    provider.loadFirstScreen()
        .compose(SchedulerProvider.applySchedulers())
        .subscribe(new SimpleObserver<FirstScreenItem>() {
          @Override public void onSubscribe(Disposable d) {}

          // Steps run in order: default handling, timeout back to 20 seconds, onErrorWithRetry
          // with retry false, then the cached load. If the cache also fails, the callback gets a
          // second onErrorWithRetry, this time with retry true.
          @Override public void onFailure(ApiException e) {
            super.onFailure(e);
            OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onErrorWithRetry(e.getMessage(), false);
            }
            loadSecondaryData(); //加载备用数据
          }

          @Override public void onNext(FirstScreenItem item) {
            // A successful network load also restores the 20-second timeout before the data is
            // handed on with consume false.
            OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onHomeDataLoaded(item, false);
            }
          }
        });
  }

  /**
   * Detail load with no timeout change; a network failure raises onError and then tries the cached
   * second screen.
   */
  public void loadTypeData() {
    provider.loadSecondScreen()
        .compose(SchedulerProvider.applySchedulers())
        .subscribe(new SimpleObserver<SecondScreenItem>() {
          @Override public void onSubscribe(Disposable d) {}

          @Override public void onFailure(ApiException e) {
            super.onFailure(e);
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onError(e.getMessage());
            }
            loadTertiaryData();
          }

          @Override public void onNext(SecondScreenItem item) {
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onDetailLoaded(item, false);
            }
          }
        });
  }

  /**
   * Cached first-screen fallback, run only after the network home load fails; its result reaches
   * onHomeDataLoaded with consume true.
   */
  private void loadSecondaryData() {
    provider.loadCachedFirstScreen()
        .compose(SchedulerProvider.applySchedulers())
        .subscribe(new SimpleObserver<FirstScreenItem>() {
          @Override public void onSubscribe(Disposable d) {}

          @Override public void onFailure(ApiException e) {
            super.onFailure(e);
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onErrorWithRetry(e.getMessage(), true);
            }
          }

          @Override public void onNext(FirstScreenItem item) {
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onHomeDataLoaded(item, true);
            }
          }
        });
  }

  /**
   * Cached second-screen fallback. Its failure also goes to onError, so a double failure produces
   * two onError calls.
   */
  private void loadTertiaryData() {
    provider.loadCachedSecondScreen()
        .compose(SchedulerProvider.applySchedulers())
        .subscribe(new SimpleObserver<SecondScreenItem>() {
          @Override public void onSubscribe(Disposable d) {}

          @Override public void onFailure(ApiException e) {
            super.onFailure(e);
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onError(e.getMessage());
            }
          }

          @Override public void onNext(SecondScreenItem item) {
            VideoContract.LoaderCallback callback = viewRef.get();
            if (callback != null) {
              callback.onDetailLoaded(item, true);
            }
          }
        });
  }
}
