/*
 * Immutable label and icon resource id, set only by the constructor; it does not extend
 * HaQuTvBaseBean, so it is not Serializable.
 */
package com.dalsaria.haqu.provider.net.http.model;

/**
 * 快传菜单项：名称和图标
 */
public class QuickTransferItemBean {

    private String itemName;

    private int picResource;

    public QuickTransferItemBean(String itemName, int picResource) {
        this.itemName = itemName;
        this.picResource = picResource;
    }

    public String getItemName() {
        return itemName;
    }

    public int getPicResource() {
        return picResource;
    }
}
