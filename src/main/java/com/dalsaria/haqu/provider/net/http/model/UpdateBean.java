/*
 * Holds an int update flag and an install package URL; an unset flag stays 0, the int default.
 */
package com.dalsaria.haqu.provider.net.http.model;

/**
 * 版本检查：update 为 1 时有新版本，appurl 为安装包地址
 */
public class UpdateBean extends HaQuTvBaseBean {

    private int update;

    private String appurl;

    public int getUpdate() {
        return update;
    }

    public String getAppurl() {
        return appurl;
    }
}
