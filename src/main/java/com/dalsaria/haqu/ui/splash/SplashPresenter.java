/*
 * Fetches version-update info and splash-ad info for the launch screen through SplashProvider.
 * Before each request it lowers the shared OkHttp timeout to 650 ms, and it sets it back to 20 s
 * when a result or an API error arrives. The update state goes back to the view through a weak
 * callback. The ad result is written to preferences: the picture path the splash countdown reads,
 * and the answer-countdown switch and time.
 */
package com.dalsaria.haqu.ui.splash;

import android.util.Log;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.SplashProvider;
import com.dalsaria.haqu.provider.net.http.model.SplashAdBean;
import com.dalsaria.haqu.provider.net.http.model.UpdateBean;
import com.dalsaria.haqu.ui.remotepush.util.ApkFileOpener;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

class SplashPresenter {
    /**
     * Held weakly so a pending request does not keep the activity alive; if the callback has been
     * collected, the update state is simply dropped.
     */
    private final WeakReference<SplashContract.VersionCallback> viewRef;
    private final SplashProvider dataSource;

    SplashPresenter(SplashContract.VersionCallback callback) {
        viewRef = new WeakReference<>(callback);
        dataSource = new SplashProvider();
    }

    /**
     * 请求版本更新信息.
     */
    public void loadUpdateInfo() {
        // The timeout belongs to the shared client, so it applies to every request made through it
        // until a callback sets 20 s again. Each of the two requests here restores it on its own
        // result.
        OkHttpClientManager.getInstance().setOkHttpTimeOut(650, TimeUnit.MILLISECONDS);
        dataSource.fetchUpdate().compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleObserver<UpdateBean>() {
            @Override
            public void onSubscribe(final Disposable d) {
            }

            @Override
            public void onNext(final UpdateBean updateBean) {
                OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                SplashContract.VersionCallback callback = viewRef.get();
                if (null != callback) {
                    callback.saveVersionUpdate(updateBean.getUpdate());
                }
            }

            @Override
            public void onApiError(final ApiException e) {
                OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                super.onApiError(e);
            }
        });
    }

    public void loadSplashAd() {
        OkHttpClientManager.getInstance().setOkHttpTimeOut(650, TimeUnit.MILLISECONDS);
        dataSource.fetchSplashAd().compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleObserver<SplashAdBean>() {
            @Override
            public void onSubscribe(final Disposable d) {}

            @Override
            public void onNext(final SplashAdBean splashAdBean) {
                OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                // A non-empty picture is handed to reportSplash. An empty one deletes the stored
                // image file and clears its path, so the countdown's stored-image check finds
                // nothing and goes straight to the main screen.
                if (!CharSequenceUtils.isEmpty(splashAdBean.getPic())) { // 下载开机图片
                    dataSource.reportSplash(splashAdBean.getPic());
                } else { // 删除之前的开机图片
                    ApkFileOpener.deleteFile(
                            PrefsUtil.getString(PrefsUtil.PrefKey.SPLASH_AD_PIC_PATH, ""));
                    PrefsUtil.putString(PrefsUtil.PrefKey.SPLASH_AD_PIC_PATH, "");
                }
                // 问答当前中是否显示倒计时
                SplashAdBean.cdInfoBean cdInfoBean = splashAdBean.getCdInfo();
                if (null != cdInfoBean) {
                    String on = cdInfoBean.getOn();
                    String countDownTime = cdInfoBean.getTime();
                    // Only the exact string "0" turns the answer countdown off; any other value,
                    // including null, turns it on.
                    if ("0".equals(on)) {
                        PrefsUtil.putBoolean(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_ON, false);
                    } else {
                        PrefsUtil.putBoolean(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_ON, true);
                    }

                    // An empty time leaves the stored value unchanged. A non-empty one must be a
                    // decimal long, because Long.valueOf throws otherwise.
                    if (!CharSequenceUtils.isEmpty(countDownTime)) {
                        PrefsUtil.putLong(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_TIME, Long.valueOf(countDownTime));
                    }
                }
            }

            @Override
            public void onApiError(final ApiException e) {
                OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                Log.e("SplashActivity", "requestAdPic:" + e.getMessage());
                super.onApiError(e);
            }
        });
    }
}
