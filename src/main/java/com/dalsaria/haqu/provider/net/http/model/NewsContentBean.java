/*
 * Holds a page of news items; each DataBean has a read-only title, url and site, plus a play flag
 * that defaults to false and is toggled by its setter.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 一个新闻分类下的新闻视频（分页）
 */
public class NewsContentBean extends HaQuTvBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends HaQuTvBaseBean {

        private String title;

        /**
         * 播放地址
         */
        private String url;

        /**
         * 来源网站
         */
        private String site;

        /**
         * 是否正在播放（界面状态）
         */
        private boolean play;

        public String getTitle() {
            return title;
        }

        /**
         * Falls back only on null, so an empty title is returned as is, unlike DiscoveryBean's
         * getTitle, which also checks for empty.
         */
        public String getTitle(String defaultTitle) {
            return title != null ? title : defaultTitle;
        }

        public String getUrl() {
            return url;
        }

        public String getSite() {
            return site;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
