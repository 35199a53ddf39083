/*
 * Groups the lists of the first home screen plus one section title. Nested RollBean, SpecialBean
 * and TodaynewsBean hold the per-item fields, while play and rec reuse VideoItemBean. Every member
 * is a getter over a field with no setter, so absent parts stay null and callers must check each
 * list.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 精选第一屏：轮播、轮播播放列表、今日头条、热门专题、强烈推荐
 */
public class HomeFirstScreenBean extends HaQuTvBaseBean {

    private List<RollBean> roll;

    private List<VideoItemBean> play;

    private List<TodaynewsBean> todaynews;

    private List<SpecialBean> hotserie;

    private List<VideoItemBean> rec;

    /**
     * A heading kept as its own field; HomeSecondScreenBean continues the numbering with title2 to
     * title11.
     */
    private String title1;

    public List<RollBean> getRoll() {
        return roll;
    }

    public List<VideoItemBean> getPlay() {
        return play;
    }

    public List<TodaynewsBean> getTodaynews() {
        return todaynews;
    }

    public List<SpecialBean> getHotserie() {
        return hotserie;
    }

    public List<VideoItemBean> getRec() {
        return rec;
    }

    public String getTitle1() {
        return title1;
    }

    /**
     * 轮播项，ctype 为 video 或 mgserie
     */
    public static class RollBean extends HaQuTvBaseBean {

        private String id;

        private String title;

        private String pic;

        /**
         * Kept as a plain string, so callers compare it against the expected values themselves;
         * nothing here checks it.
         */
        private String ctype;

        /**
         * A string, not a parsed time; no format is enforced here.
         */
        private String updateTime;

        private String icopic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getCtype() {
            return ctype;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getIcopic() {
            return icopic;
        }
    }

    /**
     * 专题或视频入口，ctype 为 video 或 mgserie
     */
    public static class SpecialBean extends HaQuTvBaseBean {

        private String id;

        private String pic;

        private String ctype;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getCtype() {
            return ctype;
        }
    }

    /**
     * 今日头条：新闻分类 id 和标题
     */
    public static class TodaynewsBean extends HaQuTvBaseBean {

        private String newsId;

        private String title;

        public String getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }
    }
}
