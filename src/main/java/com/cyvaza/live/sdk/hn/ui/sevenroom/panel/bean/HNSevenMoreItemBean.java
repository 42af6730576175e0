/*
 * Describes one entry of the settings grid in the more dialog; loadItems creates each entry with a
 * type constant, a title and a drawable.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean;

import java.io.Serializable;

public class HNSevenMoreItemBean implements Serializable {

    /**
     * 镜头
     */
    public static final int TYPE_CAMERA_LENS = 1001;

    /**
     * 滤镜
     */
    public static final int TYPE_FILTER = 1002;

    /**
     * 音乐
     */
    public static final int TYPE_MUSIC = 1003;

    /**
     * 房间背景
     */
    public static final int TYPE_ROOM_BG = 1004;


    public static final int TYPE_EXTRA = 1005;

    public static final int TYPE_EXTRA_SECOND = 1006;


    /**
     * item的类型
     */
    private int itemType;

    /**
     * item的标题
     */
    private String title;

    /**
     * item的图标
     */
    private int iconRes;

    /**
     * Returns one of the TYPE_ constants from 1001 to 1006 set by the creator. The dialog itself
     * assigns 1001 to 1004.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A drawable resource id, not a loaded image.
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
