/*
 * Plain data holder with no logic: each getter returns what its setter stored, or null until then.
 * Lists are kept by reference, not copied, so later changes by either side show through.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 分类页的一行：最新(4)、最热(5)或全部(3)，由 ClassificationRepository 组装
 */
public class ClassificationAdapterData {

    private String title;

    /**
     * The int code is not checked here, and nothing in this class ties a type to which of the
     * lists is filled.
     */
    private int type;

    private List<VideoItemBean> hotList;

    private List<VideoItemBean> newsList;

    private List<VideoItemBean> allVideoList;

    private List<VideoItemBean> totalVideoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<VideoItemBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<VideoItemBean> hotList) {
        this.hotList = hotList;
    }

    public List<VideoItemBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<VideoItemBean> newsList) {
        this.newsList = newsList;
    }

    public List<VideoItemBean> getAllVideoList() {
        return allVideoList;
    }

    public void setAllVideoList(List<VideoItemBean> allVideoList) {
        this.allVideoList = allVideoList;
    }

    public List<VideoItemBean> getTotalVideoList() {
        return totalVideoList;
    }

    public void setTotalVideoList(List<VideoItemBean> totalVideoList) {
        this.totalVideoList = totalVideoList;
    }
}
