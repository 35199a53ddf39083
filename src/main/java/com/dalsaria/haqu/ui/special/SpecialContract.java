/*
 * Lists the callbacks SpecialPresenter makes on the topic screen: the topic's background, its
 * video list, server time for signing, and errors from the topic or time requests.
 */
package com.dalsaria.haqu.ui.special;

import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;

import java.util.List;

/**
 * 专题契约
 *
 */
interface SpecialContract
{
    interface SpecialView
    {
        /**
         * 服务器时间回调
         */
        void playWithServerTime(long time, VideoItemBean bean);

        /**
         * 背景图回调
         */
        void showBackground(String backgroundUrl);

        /**
         * 视频列表回调
         */
        void showVideoList(List<VideoItemBean> videoItems);

        /**
         * 错误消息回调
         */
        void onError(String errorMsg);

        /**
         * 服务器时间错误消息回调
         */
        void onTimeError(String errorMsg);
    }
}
