/*
 * Loads the main screen's data and pushes it into a weakly held view: a fixed menu list built from
 * the device channel, a ticking clock, hot channels and search-hot items. Network results come
 * from one CategoryRepository and are moved to the main thread before the view is touched. Hot
 * channels are fetched with a short client timeout, and an error there starts a second, fallback
 * request. The clock uses one ClockTicker thread shared across subscriptions, created on the first
 * show and stopped by a hide.
 */
package com.dalsaria.haqu.ui.main;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.provider.feed.CategoryRepository;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean.HotChannel;
import com.dalsaria.haqu.provider.net.http.model.MenuBean.TagsBean;
import com.dalsaria.haqu.provider.net.http.model.SearchHotBean.SearchHotItemBean;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.utils.ClockTicker;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class MainPresenter {

    /**
     * Weak so the presenter does not keep a closed screen alive; every callback re-reads it and
     * skips the view call once it has been cleared.
     */
    private final WeakReference<MainContract.MainView> viewRef;

    private final CategoryRepository dataSource;
    /**
     * clockThread and clockTask are set and cleared together; startClock treats either one being
     * null as no clock running.
     */
    private Thread clockThread;
    private ClockTicker clockTask;

    MainPresenter(MainContract.MainView view) {
        viewRef = new WeakReference<>(view);
        this.dataSource = new CategoryRepository();
    }

    /**
     * Builds the menu synchronously on the caller's thread and passes the same list instance as
     * both the first and the second tab list.
     */
    public void loadMenu() {
        List<TagsBean> menu = buildMenu(new ArrayList<TagsBean>());
        MainContract.MainView view = viewRef.get();
        if (view != null) {
            view.showMenus(menu, menu);
        }
    }

    /**
     * Hiding stops and drops the ticker; showing subscribes a new stream whose emitter startClock
     * hands to the ticker, so repeated shows reuse one thread.
     */
    public void toggleClock(final boolean show) {
        if (!show) {
            // Hiding when no ticker is running does nothing.
            if (clockThread == null || clockTask == null) {
                return;
            }
            clockTask.stop();
            clockTask = null;
            clockThread = null;
        } else {
            // The composed transformer returns the stream unchanged; observeOn moves each tick to
            // the main thread before the view is updated.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) {
                    startClock(emitter);
                }
            }).compose(ToObservableFunction.getInstance())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new SimpleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String text) {
                            MainContract.MainView view = viewRef.get();
                            if (view != null && show) {
                                view.showClockText(text);
                            }
                        }
                    });
        }
    }

    public void loadHotChannels() {
        // The hot-channel request runs with a 250 ms timeout. The success path, the error path and
        // the end of an answer the filter drops set it back to 20 s before doing anything else.
        OkHttpClientManager.getInstance().setOkHttpTimeOut(250, TimeUnit.MILLISECONDS);
        // An empty answer reaches neither onNext nor the view; only onComplete runs, which
        // restores the timeout.
        dataSource.loadHotChannelModular()
                // 过滤空集合
                .filter(NonEmptyListPredicateA.getInstance())
                // 截取前五项
                .map(TakeFirstFiveFunction.create(this))
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SimpleObserver<List<HotChannel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<HotChannel> o) {
                        OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                        MainContract.MainView view = viewRef.get();
                        if (view != null) {
                            view.showHotChannels(o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                        super.onComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Restored before the fallback starts so that request does not inherit the
                        // 250 ms limit.
                        OkHttpClientManager.getInstance().setOkHttpTimeOut(20, TimeUnit.SECONDS);
                        loadFallbackChannels();
                    }
                });
    }

    /**
     * Unlike the hot-channel path there is no filter, so an empty list still reaches
     * showSearchHot; any error shows the search error state instead.
     */
    public void loadSearchHot() {
        dataSource.loadSearchHot()
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SimpleObserver<List<SearchHotItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<SearchHotItemBean> o) {
                        MainContract.MainView view = viewRef.get();
                        if (view != null) {
                            view.showSearchHot(o);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        MainContract.MainView view = viewRef.get();
                        if (view != null) {
                            view.showSearchError();
                        }
                    }
                });
    }

    /**
     * Returns the input list itself when it has five items or fewer, otherwise a new list of its
     * first five. Example: 8 items gives a fresh list of indices 0 to 4; exactly 5 items returns
     * the same instance. Both pipelines run a non-empty filter before this.
     */
    @NonNull
    final List<HotChannel> takeFirstFive(List<HotChannel> o) {
        int threshold = 5;
        if (o.size() - threshold > 0) {
            List<HotChannel> channels = new ArrayList<>();
            for (int i = 0; i < threshold; i++) {
                channels.add(o.get(i));
            }
            o = channels;
        }
        return o;
    }

    /**
     * Tried only after the modular request fails; an error here goes to the base observer alone
     * and the view is left as it was.
     */
    private void loadFallbackChannels() {
        dataSource.loadHotChannels()
                // 过滤空集合
                .filter(NonEmptyListPredicateB.getInstance())
                // 截取前五项
                .map(TakeFirstFiveMapFunction.create(this))
                .observeOn(SchedulerProvider.mainThread()).subscribe(new SimpleObserver<List<HotChannel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<HotChannel> o) {
                MainContract.MainView view = viewRef.get();
                if (view != null) {
                    view.showHotChannels(o);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Runs inside Observable.create for each clock subscription. The first call creates the ticker
     * with this date pattern and starts its thread; later calls, while a ticker exists, only hand
     * it the newest emitter.
     */
    private void startClock(ObservableEmitter<String> emitter) {
        if (clockThread == null || clockTask == null) {
            clockTask = new ClockTicker("yyyy年MM月dd日 EEEE HH:mm");
            clockThread = new Thread(clockTask);
            clockTask.setTextListener(emitter);
            clockThread.start();
        } else {
            clockTask.setTextListener(emitter);
        }
    }

    /**
     * Appends the fixed tabs in order and returns the same list. Channel "yunos2" drops "答题赢钱" and
     * channel "yunos" drops "频道": for "yunos" the result is 答题赢钱, 精选, 小视频, 专题, 分类, 我的, 设置 (7
     * items), while other channels besides "yunos2" get all 8. "精选" and "频道" share id "-1";
     * MenuAdapter and MenuPagerAdapter choose layouts and pages by name.
     */
    private List<TagsBean> buildMenu(List<TagsBean> menu) {
        if(!"yunos2".equals(DeviceInfo.getInstance().getChannel())){
            menu.add(new TagsBean("-6", "答题赢钱"));
        }
        menu.add(new TagsBean("-1", "精选"));
        if(!"yunos".equals(DeviceInfo.getInstance().getChannel())){
            menu.add(new TagsBean("-1", "频道"));
        }
        menu.add(new TagsBean("-7", "小视频"));
        menu.add(new TagsBean("-2", "专题"));
        menu.add(new TagsBean("-3", "分类"));
        menu.add(new TagsBean("-4", "我的"));
        menu.add(new TagsBean("-5", "设置"));
        return menu;
    }
}
