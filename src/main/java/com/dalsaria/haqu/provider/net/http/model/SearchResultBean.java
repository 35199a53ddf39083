/*
 * Wraps one page of VideoItemBean results, returned by getData, or null if never set.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 搜索结果（分页）
 */
public class SearchResultBean extends HaQuTvBaseBean {

    private List<VideoItemBean> data;

    public List<VideoItemBean> getData() {
        return data;
    }
}
