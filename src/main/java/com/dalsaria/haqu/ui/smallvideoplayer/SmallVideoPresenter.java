/*
 * Loads small-video data through a VideoProvider and pushes the outcomes into a
 * SmallVideoContract.IView. Each public method starts its own RxJava request, gets its threading
 * from SchedulerProvider.applySchedulers(), and handles the result in a SimpleObserver. The view
 * is held only weakly, so every callback reads it again and leaves the UI alone when it has been
 * collected. Each failure handler updates the view first and then still passes the error on to
 * SimpleObserver's own handling.
 */
package com.dalsaria.haqu.ui.smallvideoplayer;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.VideoProvider;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class SmallVideoPresenter {
    private final VideoProvider dataSource;
    /**
     * Held weakly, so a pending request does not keep the view reachable.
     */
    private final WeakReference<SmallVideoContract.IView> viewRef;

    public SmallVideoPresenter(SmallVideoContract.IView view) {
        viewRef = new WeakReference<>(view);
        // Each presenter creates and owns its own provider.
        dataSource = new VideoProvider();
    }

    /**
     * Each time value that passes NonEmptyPredicate goes to the view together with the bean given
     * here.
     */
    public void startPlayTimer(VideoItemBean bean) {
        dataSource.fetchCurrentTime()
                .filter(NonEmptyPredicate.getInstance())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // ignored
                    }

                    @Override
                    public void onSuccess(Long time) {
                        SmallVideoContract.IView view = viewRef.get();
                        if (view != null) {
                            view.showPlayTime(time, bean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        SmallVideoContract.IView view = viewRef.get();
                        if (view != null) {
                            // Timer failures ask for the error view (true), while loadVideos
                            // passes false.
                            view.showError(true, error.getMessage());
                        }
                        // Runs after the view update so the base observer's failure handling still
                        // happens.
                        super.onFailure(error);
                    }
                });
    }

    /**
     * 加载视频源
     *
     * @param page       视频源可分页，从第一页开始
     */
    public void loadVideos(String categoryId, int page) {
        this.dataSource.fetchVideos(categoryId, page)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<List<VideoItemBean>>() {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // ignored
                    }

                    @Override
                    public void onSuccess(List<VideoItemBean> videos) {
                        SmallVideoContract.IView view = viewRef.get();
                        if (view != null) {
                            // Null and empty lists are told apart by page. For example, page 3
                            // returning an empty list calls showLoadMoreEnd, while page 1 (or
                            // lower) returning one calls showError(false, ...).
                            if (videos == null || videos.size() <= 0) {
                                if (page > 1) {
                                    view.showLoadMoreEnd();
                                } else {
                                    view.showError(false, "数据为空");
                                }
                            } else {
                                view.showVideoList(videos);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        SmallVideoContract.IView view = viewRef.get();
                        if (view != null) {
                            view.showError(false, error.getMessage());
                        }
                        super.onFailure(error);
                    }
                });
    }

    /**
     * Only a non-empty result reaches showRecommendations. A null result, an empty one and a
     * failure all show the same data_for_null message instead of an error view.
     */
    public void loadRecommendations() {
        this.dataSource.fetchFollow("")
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new SimpleObserver<List<VideoItemBean>>() {
                    @Override
                    public void onSubscribed(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<VideoItemBean> recommendations) {
                        SmallVideoContract.IView view = viewRef.get();
                        if (view != null && recommendations != null && recommendations.size() != 0) {
                            view.showRecommendations(recommendations);
                            // Returning here stops the fallback message below from also showing.
                            return;
                        }

                        if (view != null) {
                            view.showMessage(ResourceUtils.getStringSafe(R.string.data_for_null));
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        SmallVideoContract.IView view = viewRef.get();
                        if (view != null) {
                            view.showMessage(ResourceUtils.getStringSafe(R.string.data_for_null));
                        }
                        super.onFailure(error);
                    }
                });
    }
}
