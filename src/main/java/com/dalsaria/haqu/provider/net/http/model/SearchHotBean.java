/*
 * Wraps hot search words; each item's getName returns the caller's default only when name is null,
 * so an empty name passes through.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotBean extends HaQuTvBaseBean {

    private List<SearchHotItemBean> data;

    public List<SearchHotItemBean> getData() {
        return data;
    }

    public static class SearchHotItemBean extends HaQuTvBaseBean {

        private String name;

        public String getName(String defaultName) {
            return name != null ? name : defaultName;
        }
    }
}
