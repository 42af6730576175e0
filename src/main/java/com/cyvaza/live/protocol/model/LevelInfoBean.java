/*
 * Plain holder for a level entry: the level number, two background image addresses and a wealth
 * score, all set and read through accessors with no parsing here.
 */
package com.cyvaza.live.protocol.model;

import java.io.Serializable;

/**
 * 等级对象
 */

public class LevelInfoBean implements Serializable {

    private int level;              //等级
    private String backgroundUrl2x; //背景照
    private String backgroundUrl3x; //背景照
    /**
     * Held as a String, not a number, so a caller that does arithmetic with it must parse it
     * first.
     */
    private String wealthScore;//财富经验值

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBackgroundUrl2x() {
        return backgroundUrl2x;
    }

    public void setBackgroundUrl2x(String backgroundUrl2x) {
        this.backgroundUrl2x = backgroundUrl2x;
    }

    public String getBackgroundUrl3x() {
        return backgroundUrl3x;
    }

    public void setBackgroundUrl3x(String backgroundUrl3x) {
        this.backgroundUrl3x = backgroundUrl3x;
    }

    public String getWealthScore() {
        return wealthScore;
    }

    public void setWealthScore(String wealthScore) {
        this.wealthScore = wealthScore;
    }
}
