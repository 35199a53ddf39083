/*
 * Read-only holder of three VideoItemBean lists with no setters or constructor arguments; each
 * getter returns its field unchanged, or null if it was never filled.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 分类页数据：全部（分页）、最热、最新
 */
public class ClassificationBean extends HaQuTvBaseBean {

    private List<VideoItemBean> items;

    private List<VideoItemBean> hot;

    private List<VideoItemBean> news;

    public List<VideoItemBean> getItems() {
        return items;
    }

    public List<VideoItemBean> getHot() {
        return hot;
    }

    public List<VideoItemBean> getNews() {
        return news;
    }
}
