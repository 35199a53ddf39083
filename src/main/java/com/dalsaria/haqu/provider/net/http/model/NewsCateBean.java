/*
 * Holds a list of news categories; each CateBean has a read-only id and name, plus a focus flag
 * that defaults to false and changes only through its setter.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 新闻分类
 */
public class NewsCateBean extends HaQuTvBaseBean {

    private List<CateBean> data;

    public List<CateBean> getData() {
        return data;
    }

    public static class CateBean extends HaQuTvBaseBean {

        private String id;

        private String name;

        /**
         * 是否选中（界面状态）
         */
        private boolean focus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }
    }
}
