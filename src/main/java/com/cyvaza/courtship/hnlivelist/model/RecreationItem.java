/*
 * Specializes a recreation list row: it is either a title row, stored as the base header, or a
 * room row with a followed flag that decides whether it adds to the follow count or the recommend
 * count.
 */
package com.cyvaza.courtship.hnlivelist.model;

/**
 * 描述：娱乐直播列表（旧版）的一项，按列表页的叫法：titleInfo 是标题行的信息（header），
 * liveInfo 是直播间（recreation）；followed 表示是我关注的主播的房间。
 */
public class RecreationItem extends RecreationListItem {

    /** 标题行的信息：标题和类型（0 标题，1 关注为空，2 列表为空） */
    public static class RecreationItemInfo extends Header {
    }

    private boolean followed;

    public RecreationItem() {
    }

    /** 一个直播间 */
    public RecreationItem(Recreation recreation, boolean followed) {
        this.recreation = recreation;
        this.followed = followed;
    }

    public RecreationItemInfo getTitleInfo() {
        // Returns null for room rows, whose header is null.
        return (RecreationItemInfo) header;
    }

    public void setTitleInfo(RecreationItemInfo titleInfo) {
        this.header = titleInfo;
    }

    public Recreation getLiveInfo() {
        return recreation;
    }

    public boolean isFollowed() {
        return followed;
    }
}
