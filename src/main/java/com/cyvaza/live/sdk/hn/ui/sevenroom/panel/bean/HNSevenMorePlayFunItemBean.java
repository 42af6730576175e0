/*
 * Describes one server-provided play feature shown by HnSevenMorePlayFunHolder: an icon URL loaded
 * through Glide, a title, a type, a position and an on/off status.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean;

import java.io.Serializable;

public class HNSevenMorePlayFunItemBean implements Serializable {

    /**
     * 玩法功能类型
     */
    private int funType;

    /**
     * 图标URl
     */
    private String iconUrl;

    /**
     * 索引
     */
    private int position;

    /**
     * 标题
     */
    private String title;

    /**
     * 状态 0关闭,1开启
     */
    private int status;

    /**
     * 0 means off and 1 means on. For type 1 the holder shows a close label when the feature is
     * on, and a click requests the opposite status.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Type 1 is the only value the holder treats specially.
     */
    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
