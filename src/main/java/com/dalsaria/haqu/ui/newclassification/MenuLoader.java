/*
 * Loads the category menu tags for the classification screen and hands them to a weakly held view.
 * The network path drops the first tag it receives and falls back to the local database when
 * nothing is left or the request fails. The database path turns stored home tags into menu tags
 * and removes the ones named "首页" and "更多". Only a database failure reaches showLoadError.
 */
package com.dalsaria.haqu.ui.newclassification;

import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.provider.db.model.HomeTagBean;
import com.dalsaria.haqu.provider.feed.CategoryRepository;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 菜单请求
 */

class MenuLoader {
    /**
     * Weak, so a pending request does not keep the activity alive. Results that arrive after it is
     * gone are dropped.
     */
    private WeakReference<MenuContract.MenuPresenterView> listenerRef;
    private final CategoryRepository repository;

    MenuLoader(MenuContract.MenuPresenterView listener) {
        this.listenerRef = new WeakReference<>(listener);
        repository = new CategoryRepository();
    }

    /**
     * 从网络加载菜单
     */
    public void fetchMenusFromNetwork(){
        // The shared OkHttp client is set to a 1 second timeout just for this request. onNext and
        // onError each put it back to 20 seconds.
        OkHttpClientManager.getInstance().setOkHttpTimeOut(1, TimeUnit.SECONDS);
        repository.loadMenuTags()
                .compose(SchedulerProvider.ioToMain())
                .subscribe(new SimpleObserver<List<MenuBean.TagsBean>>() {
                    @Override public void onSubscribe(Disposable disposable) { }

                    @Override
                    public void onNext(final List<MenuBean.TagsBean> menuBeen) {
                        OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                        MenuContract.MenuPresenterView listener = listenerRef.get();
                        // Example: the network returns [A, B, C] and [B, C] is appended. If it
                        // returns only [A], nothing is left and the database is used.
                        if (listener != null) {
                            // The first tag from the network is dropped before the rest are
                            // appended. With nothing left, the stored tags are loaded instead.
                            if (!menuBeen.isEmpty()) {
                                menuBeen.remove(0);
                            }
                            if (menuBeen.isEmpty()) {
                                loadMenusFromDb();
                            } else {
                                listener.appendMenus(menuBeen);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                        // A network failure falls back to the database, so the user sees an error
                        // only if that load fails too.
                        loadMenusFromDb();
                        super.onError(e);
                    }
                });
    }

    /**
     * 从本地加载菜单
     */
    public void loadMenusFromDb(){
        // Each stored tag becomes a menu tag with the same id and name, then the tags named "首页"
        // or "更多" are removed before delivery.
        repository.loadHomeTags()
                .map((List<HomeTagBean> homeTagBeanList) -> {
                    List<MenuBean.TagsBean> menuBeanList = new ArrayList<>();
                    for (HomeTagBean homeTagBean : homeTagBeanList) {
                        menuBeanList.add(
                                new MenuBean.TagsBean(
                                        homeTagBean.tagId,
                                        homeTagBean.tagName
                                )
                        );
                    }
                    return menuBeanList;
                })
                .map((List<MenuBean.TagsBean> menuBeanList) -> {
                    // Iterator.remove is used so entries can be removed while the list is being
                    // walked.
                    Iterator<MenuBean.TagsBean> iterator = menuBeanList.iterator();
                    while (iterator.hasNext()) {
                        MenuBean.TagsBean menu = iterator.next();
                        if ("首页".equals(menu.getName()) || "更多".equals(menu.getName())) {
                            iterator.remove();
                        }
                    }
                    return menuBeanList;
                })
                .compose(SchedulerProvider.ioToMain())
                .subscribe(new SimpleObserver<List<MenuBean.TagsBean>>() {
                    @Override public void onSubscribe(Disposable disposable) { }

                    @Override public void onNext(List<MenuBean.TagsBean> menuBeen) {
                        MenuContract.MenuPresenterView listener = listenerRef.get();
                        if (listener != null) {
                            listener.appendMenus(menuBeen);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        MenuContract.MenuPresenterView listener = listenerRef.get();
                        if (listener != null) {
                            // The activity's handler shows a toast and finishes the screen.
                            listener.showLoadError(e.getMessage());
                        }
                        super.onError(e);
                    }
                });
    }


}
