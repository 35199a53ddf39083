/*
 * Holds category tags and a separate picture list. TagsBean carries server fields plus two
 * screen-side fields, bg and focus, which its setters let screen code change after parsing.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 分类菜单：分类标签和前三个分类的标签图
 */
public class MenuBean extends HaQuTvBaseBean {

    /**
     * TagsBean is also the element type of HomeSecondScreenBean.cate and of the lists in
     * ClassificationListAdapterData.
     */
    private List<TagsBean> cate;

    private List<PicBean> pic;

    public List<TagsBean> getCate() {
        return cate;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public static class PicBean extends HaQuTvBaseBean {

        private String pic;

        public String getPic() {
            return pic;
        }
    }

    public static class TagsBean extends HaQuTvBaseBean {

        private String id;

        private String name;

        private String pic;

        /**
         * 背景图资源 id（本地设置）
         */
        private int bg;

        /**
         * 是否选中（界面状态）
         */
        private boolean focus;

        public TagsBean() {
        }

        /**
         * Builds a tag with only id and name, leaving pic null, bg 0 and focus false until the
         * setters are called.
         */
        public TagsBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getBg() {
            return bg;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }
    }
}
