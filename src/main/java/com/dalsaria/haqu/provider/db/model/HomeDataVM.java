/*
 * ORMLite row that caches one home screen's ScreenItem under the id column vmId, one row per id.
 */
package com.dalsaria.haqu.provider.db.model;

import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页数据缓存：以屏的 id 为主键，整屏数据序列化保存
 */
@DatabaseTable(tableName = "HomeDataVM")
public class HomeDataVM {

    @DatabaseField(id = true)
    private String vmId;

    /**
     * Stored as serialized bytes, so ScreenItem and everything it holds must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ScreenItem vm;

    /**
     * No-argument constructor that ORMLite uses to build the rows it reads.
     */
    public HomeDataVM() {
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    public ScreenItem getVm() {
        return vm;
    }

    public void setVm(ScreenItem vm) {
        this.vm = vm;
    }
}
