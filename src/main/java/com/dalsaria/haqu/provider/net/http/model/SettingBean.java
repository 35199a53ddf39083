/*
 * Mutable row model in which every field has a setter; the two-argument constructor leaves update
 * false until setUpdate is called. It does not extend HaQuTvBaseBean, so it is not Serializable.
 */
package com.dalsaria.haqu.provider.net.http.model;

/**
 * 设置列表的一行：标题、当前值、是否有新版本
 */
public class SettingBean {

    private String title;

    private String value;

    private boolean update;

    public SettingBean() {
    }

    public SettingBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
