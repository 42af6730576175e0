/*
 * Serializable holder for a secondary ranking entry: a BaseCache info object plus title, summary,
 * icon address, timestamp and an extra string, with plain accessors. Summary starts as an empty
 * string, the timestamp starts at 0, and the other references start null.
 */
package com.cyvaza.live.sdk.base.ui.ranklist.bean;

import java.io.Serializable;

/**
 * 头像排行榜数据实体
 */

public class RankOtherBean implements Serializable {

    /**
     * Type values are strings "1" and "2", so callers compare them with equals.
     */
    public static final String TYPE_ONE="1";
    public static final String TYPE_TWO="2";


    private BaseCache info;
    private String title;//标题
    /**
     * Starts empty, so getSummary returns "" rather than null unless null is set explicitly.
     */
    private String summary = "";
    private String iconUrl;
    private long timestamp;
    private String extra;

    public BaseCache getInfo() {
        return info;
    }

    public void setInfo(BaseCache info) {
        this.info = info;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
