/*
 * Declares the view callbacks that SmallVideoPresenter drives with its load results. The presenter
 * holds the view weakly and skips these calls once the view is gone.
 */
package com.dalsaria.haqu.ui.smallvideoplayer;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;

import java.util.List;

public interface SmallVideoContract {
    interface IView {
        /**
         * 显示视频列表
         *
         * @param videos 视频列表
         */
        void showVideoList(@NonNull List<VideoItemBean> videos);

        /**
         * 显示错误信息
         *
         * @param errMsg        错误消息
         */
        void showError(boolean showErrorView, String errMsg);

        void showMessage(String message);

        /**
         * Receives each time value from startPlayTimer together with the bean that was passed to
         * it.
         */
        void showPlayTime(long time, VideoItemBean videoItemBean);

        /**
         * Only called with a non-null, non-empty list.
         */
        void showRecommendations(List<VideoItemBean> recommendations);

        /**
         * Called when a page after the first comes back null or empty.
         */
        void showLoadMoreEnd();
    }
}
