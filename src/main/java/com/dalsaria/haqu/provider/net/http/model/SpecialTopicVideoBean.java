/*
 * Wraps one topic's background picture and video list; its nested MgserieBean is a different class
 * from DiscoveryBean.MgserieBean despite the shared name, so imports must pick the right one.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 一个专题：背景图和视频列表
 */
public class SpecialTopicVideoBean extends HaQuTvBaseBean {

    private MgserieBean mgserie;

    public MgserieBean getMgserie() {
        return mgserie;
    }

    public static class MgserieBean extends HaQuTvBaseBean {

        private String bgpic;

        private List<VideoItemBean> items;

        public String getBgpic() {
            return bgpic;
        }

        public List<VideoItemBean> getItems() {
            return items;
        }
    }
}
