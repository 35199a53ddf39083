/*
 * Pairs one VideoItemBean with a list of the same type; either stays null when never set.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 一个视频和它的相关视频（分页）
 */
public class VideoListBean extends HaQuTvBaseBean {

    private VideoItemBean video;

    private List<VideoItemBean> items;

    public VideoItemBean getVideo() {
        return video;
    }

    public List<VideoItemBean> getItems() {
        return items;
    }
}
