/*
 * Serializable entry for the seven-seat room's more-settings panel: a type code, a title and an
 * icon resource. HnSevenMoreSettingsHolder shows the title and icon, and on click it switches on
 * the type against the constants below.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean;

import java.io.Serializable;

/**
 * 七人更多设置面板
 */
public class HNSevenMoreItemBean implements Serializable {

    /**
     * Each constant maps to one branch of the holder's click switch; any other type does nothing
     * on click.
     */
    public static final int TYPE_SCREEN_TOGGLE = 1001;
    public static final int TYPE_SEAT_LOCK = 1002;
    public static final int TYPE_SEAT_RESET = 1003;
    // 更换房间背景
    public static final int TYPE_CHANGE_BACKGROUND = 1004;
    public static final int TYPE_SEAT_CLEAR = 1005;
    public static final int TYPE_PRESENTER_ACTION = 1006;

    private int type;
    private String title;
    private int iconRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
