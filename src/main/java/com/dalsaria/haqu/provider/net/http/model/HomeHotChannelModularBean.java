/*
 * Wraps a list of hot channels; the nested HotChannel type is also the element type of
 * HomeSecondScreenBean's hotchannel list, so a change to its fields affects both beans.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 热门频道
 */
public class HomeHotChannelModularBean extends HaQuTvBaseBean {

    private List<HotChannel> hotChannel;

    public List<HotChannel> getHotChannel() {
        return hotChannel;
    }

    public static class HotChannel extends HaQuTvBaseBean {

        private String id;

        private String title;

        private String logo;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }
    }
}
