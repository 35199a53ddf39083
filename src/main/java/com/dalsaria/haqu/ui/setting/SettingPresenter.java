/*
 * Sits between SettingFragment and SettingProvider. List and update requests are composed with
 * SchedulerProvider.ioToMain(), and their results are pushed back through the SettingItemListener
 * callbacks. Cache clearing and the update download are plain delegations. The view is held
 * weakly, so each callback first checks that it still exists and drops the result otherwise.
 */
package com.dalsaria.haqu.ui.setting;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.SettingProvider;
import com.dalsaria.haqu.provider.net.http.model.SettingBean;
import com.dalsaria.haqu.provider.net.http.model.UpdateBean;
import com.dalsaria.haqu.ui.setting.SettingContract.SettingItemListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 控制器 负责处理界面业务
 */

class SettingPresenter {

    private final SettingProvider dataSource;
    /**
     * Held weakly so a pending request does not keep the fragment reachable; once the reference is
     * cleared, the callbacks do nothing.
     */
    private WeakReference<SettingItemListener> viewRef;

    SettingPresenter(SettingItemListener view) {
        viewRef = new WeakReference<>(view);
        dataSource = new SettingProvider();
    }

    /**
     * 清除缓存
     * @param context 上下文
     */
    public void clearCache(Context context) {
        dataSource.clearCache(context);
    }

    public void checkUpdate() {
        dataSource.fetchUpdate()
                .compose(SchedulerProvider.ioToMain())
                .subscribe(new SimpleObserver<UpdateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpdateBean updateBean) {
                        SettingItemListener view = viewRef.get();
                        if (null != view) {
                            view.onUpdateLoaded(updateBean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        SettingItemListener view = viewRef.get();
                        if (null != view) {
                            // A failure without a message is reported as 未知错误, so onUpdateFailed
                            // never receives null. The view is told before SimpleObserver's own
                            // failure handling runs.
                            view.onUpdateFailed(e.getMessage() == null ? "未知错误" : e.getMessage());
                        }
                        super.onFailure(e);
                    }
                });
    }

    /**
     * 获取设置列表
     */
    public void loadSettingList() {
        dataSource.fetchSettings()
                .compose(SchedulerProvider.ioToMain())
                .subscribe(new SimpleObserver<List<SettingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SettingBean> value) {
                        SettingItemListener view = viewRef.get();
                        if (null != view) {
                            // Each successful emission replaces the fragment's whole list.
                            view.onSettingsLoaded(value);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Load failures get only SimpleObserver's default handling; the view is
                        // not notified, so it keeps its previous rows.
                        super.onFailure(e);
                    }
                });
    }

    /**
     * 下载更新(url)
     * @param context 上下文
     * @param appurl  更新 url
     */
    public void downloadUpdate(Context context, String appurl) {
        // Called from the fragment's onUpdateLoaded with the URL taken from the UpdateBean.
        dataSource.requestUpdate(context, appurl);
    }

}
