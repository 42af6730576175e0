/*
 * Serializable entry for a play-mode item in the more panel, shown from its icon URL and text.
 * HnSevenMorePlayFunHolder acts only on playFunType 1. There, state 1 means on, and a click
 * requests the opposite state: 1 becomes 0, and 0 becomes 1.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean;

import java.io.Serializable;

public class HNSevenMorePlayFunItemBean implements Serializable {

    private int state;
    private int playFunType;
    private String iconUrl;
    private int sortOrder;
    private String text;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPlayFunType() {
        return playFunType;
    }

    public void setPlayFunType(int playFunType) {
        this.playFunType = playFunType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
