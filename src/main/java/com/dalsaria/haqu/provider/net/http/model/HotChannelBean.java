/*
 * Wraps one channel with its details and a nested list of videos; the nested ChannelBean is also
 * the element type of HotChannelListBean's channel list, so both responses share its fields.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 一个频道及其视频（分页）
 */
public class HotChannelBean extends HaQuTvBaseBean {

    private ChannelBean channel;

    public ChannelBean getChannel() {
        return channel;
    }

    public static class ChannelBean extends HaQuTvBaseBean {

        private String id;

        private String title;

        private String description;

        private String logo;

        private String pic;

        /**
         * 视频总数
         */
        private String num;

        private List<VideoItemBean> items;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }

        public String getPic() {
            return pic;
        }

        /**
         * The total comes back as a string, so it must be parsed before any arithmetic.
         */
        public String getNum() {
            return num;
        }

        public List<VideoItemBean> getItems() {
            return items;
        }
    }
}
