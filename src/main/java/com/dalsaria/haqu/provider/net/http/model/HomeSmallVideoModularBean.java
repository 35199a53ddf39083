/*
 * Holds a page of small videos; SmallVideo is also the element type of HomeSecondScreenBean's xsp
 * list.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 小视频（分页）
 */
public class HomeSmallVideoModularBean extends HaQuTvBaseBean {

    private List<SmallVideo> smallVideoList;

    public List<SmallVideo> getSmallVideoList() {
        return smallVideoList;
    }

    public static class SmallVideo extends HaQuTvBaseBean {

        private String title;

        private String pic;

        private String videourl;

        /**
         * 视频宽高（像素）
         */
        private String width;

        /**
         * Like width, this is a string, so callers must parse both before computing an aspect
         * ratio, e.g. "1080" over "1920" gives 0.5625; a non-numeric value fails at the parse.
         */
        private String height;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
