/*
 * Holds a list of topic entries; each entry falls back to a caller-given title or picture when its
 * own value is empty.
 */
package com.dalsaria.haqu.provider.net.http.model;

import com.dalsaria.haqu.utils.CharSequenceUtils;

import java.util.List;

/**
 * 专题列表（分页）
 */
public class DiscoveryBean extends HaQuTvBaseBean {

    private List<MgserieBean> mgserie;

    public List<MgserieBean> getMgserie() {
        return mgserie;
    }

    public static class MgserieBean extends HaQuTvBaseBean {

        private String id;

        private String title;

        private String pic;

        public String getId() {
            return id;
        }

        /**
         * Returns defaultTitle whenever CharSequenceUtils.isEmpty(title) holds, so the caller
         * chooses the placeholder; getPic below does the same for the picture.
         */
        public String getTitle(String defaultTitle) {
            return !CharSequenceUtils.isEmpty(title) ? title : defaultTitle;
        }

        public String getPic(String defaultPic) {
            return !CharSequenceUtils.isEmpty(pic) ? pic : defaultPic;
        }
    }
}
