/*
 * Loads one page of small videos for a view it holds only weakly, delivering results on the
 * schedulers applied by SchedulerProvider. loadVideos maps each response to a view call:
 * showVideos for a non-empty list, showError for an empty first page or a failed request, and
 * showEmpty for an empty later page.
 */
package com.dalsaria.haqu.ui.smallvideo;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.SmallVideoProvider;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class SmallVideoPresenter{

    private final SmallVideoProvider repository;
    /**
     * Weak, so a pending request does not keep a destroyed view alive; each callback returns
     * quietly once the view is gone.
     */
    private WeakReference<SmallVideoContract.SmallVideoView> viewRef;
    public SmallVideoPresenter(SmallVideoContract.SmallVideoView view) {
        viewRef = new WeakReference<SmallVideoContract.SmallVideoView>(view);
        repository = new SmallVideoProvider();
    }
    public void loadVideos(final int page, int pageSize) {
        repository.fetchSmallVideos(page, pageSize).compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleObserver<List<HomeSmallVideoModularBean.SmallVideo>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }
            @Override
            public void onNext(List<HomeSmallVideoModularBean.SmallVideo> smallVideoList) {
                SmallVideoContract.SmallVideoView smallVideoView = viewRef.get();
                if (smallVideoView == null) {
                    return;
                }
                // Example: an empty or null list for page 1 is reported as an error, while the
                // same result for page 4 calls showEmpty and ends paging.
                if (smallVideoList != null && smallVideoList.size() > 0) {
                    smallVideoView.showVideos(smallVideoList);
                } else if ((smallVideoList != null && smallVideoList.size() != 0) || page <= 1) {
                    smallVideoView.showError("数据为空");
                } else {
                    smallVideoView.showEmpty();
                }
            }
            @Override
            public void onFailure(ApiException rtEx) {
                // The base handler runs first; the message then goes to showError, which rolls
                // back the page count for pages after 1.
                super.onFailure(rtEx);
                SmallVideoContract.SmallVideoView smallVideoView = viewRef.get();
                if (smallVideoView == null) {
                    return;
                }
                smallVideoView.showError(rtEx.getMessage());
            }
        });

    }
}
