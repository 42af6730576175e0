/*
 * Names the two gift tabs, regular gifts and backpack items, each with its display label.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

/**
 * 礼物类型
 */
public enum GiftType {

    GIFT("礼物"),
    BACKPACK("背包");

    private String label;

    public String getLabel() {
        return label;
    }

    GiftType(String label) {
        this.label = label;
    }
}
