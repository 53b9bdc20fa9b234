/*
 * Gives each card a fixed layout type, which getItemType reports to the multi-item adapter, and a
 * settable itemId that says which suggestion the card is.
 */
package com.lf.wf.optimization.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One suggestion card on the result screen; itemId 1 to 4 = deep clean, cooling, speed-up, power save.
 */
public class DSFinishBean implements MultiItemEntity {
    private final int itemType;
    private int itemId;

    public DSFinishBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
