/*
 * ORMLite row for one tag, keyed by tagId, with its name and click count as plain columns.
 */
package com.dalsaria.haqu.provider.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的分类标签，网络不可用时作分类菜单
 */
@DatabaseTable(tableName = "HomeTagBean")
public class HomeTagBean {

    @DatabaseField(id = true)
    public String tagId;

    @DatabaseField
    public String tagName;

    /**
     * 点击次数
     */
    @DatabaseField
    public int tagClickCounts;

    /**
     * No-argument constructor that ORMLite uses when reading rows.
     */
    public HomeTagBean() {
    }
}
