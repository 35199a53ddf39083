/*
 * Holds an int type and four tag lists, each set on its own. Nothing here ties type to which lists
 * are filled, so a reader should check getType first and expect null for any list never set.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 分类标签页的一行：类型1为大中小标题标签，类型2为普通标签（每行六个）
 */
public class ClassificationListAdapterData {

    /**
     * Stays 0 until setType is called, which matches neither of the two row types named above.
     */
    private int type;

    private List<MenuBean.TagsBean> titleLarge;

    private List<MenuBean.TagsBean> titleMiddle;

    private List<MenuBean.TagsBean> titleSmall;

    private List<MenuBean.TagsBean> normal;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MenuBean.TagsBean> getTitleLarge() {
        return titleLarge;
    }

    public void setTitleLarge(List<MenuBean.TagsBean> titleLarge) {
        this.titleLarge = titleLarge;
    }

    public List<MenuBean.TagsBean> getTitleMiddle() {
        return titleMiddle;
    }

    public void setTitleMiddle(List<MenuBean.TagsBean> titleMiddle) {
        this.titleMiddle = titleMiddle;
    }

    public List<MenuBean.TagsBean> getTitleSmall() {
        return titleSmall;
    }

    public void setTitleSmall(List<MenuBean.TagsBean> titleSmall) {
        this.titleSmall = titleSmall;
    }

    public List<MenuBean.TagsBean> getNormal() {
        return normal;
    }

    public void setNormal(List<MenuBean.TagsBean> normal) {
        this.normal = normal;
    }
}
