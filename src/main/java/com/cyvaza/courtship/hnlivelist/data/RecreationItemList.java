/*
 * Keeps the recreation list rows, both title rows and room rows, in the base builder's items,
 * together with the paging cursor, a flag for whether the recommend title row was added, and
 * follow and recommend room counts. The counts change only when updateCount or clear runs, so code
 * that adds or removes rows must call updateCount to refresh them. release resets everything,
 * including the cursor.
 */
package com.cyvaza.courtship.hnlivelist.data;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.hnlivelist.model.RecreationItem;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：娱乐直播列表（旧版）的数据：标题行和直播间，分页游标（最后一个房间号，"" 从头开始），
 * 是否已加"精彩推荐"标题，以及关注 / 推荐的房间数（updateCount 时重算）
 */
public class RecreationItemList extends AbstractBuilder<RecreationItem, RecreationItemList> {

    /**
     * Last room id of the previous page. An empty string means start from the top, and setCursor
     * maps null to empty.
     */
    private String cursor = "";

    private boolean hasRecommendTitle;

    private int followCount;

    private int recommendCount;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor == null ? "" : cursor;
    }

    public boolean hasRecommendTitle() {
        return hasRecommendTitle;
    }

    public void setHasRecommendTitle(boolean hasRecommendTitle) {
        this.hasRecommendTitle = hasRecommendTitle;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    /** 清空列表（标题也一起清掉，所以"精彩推荐"标题要重新加） */
    @Override
    public void clear() {
        super.clear();
        hasRecommendTitle = false;
        followCount = 0;
        recommendCount = 0;
    }

    public void addAll(int index, List<RecreationItem> list) {
        items.addAll(index, list);
    }

    public RecreationItem remove(int index) {
        return items.remove(index);
    }

    /** 移除房间号为 roomId 的直播间 */
    public void removeByRoomId(String roomId) {
        Iterator<RecreationItem> it = items.iterator();
        while (it.hasNext()) {
            RecreationItem item = it.next();
            // Only room rows match: title rows carry a title info and are skipped, as are rows
            // whose recreation has no room. Since equals is called on the row's room id, a null
            // roomId argument removes nothing.
            if (item.getTitleInfo() == null && item.getLiveInfo().getRoom() != null
                    && item.getLiveInfo().getRoom().getRoomId().equals(roomId)) {
                it.remove();
            }
        }
    }

    /** 重算关注和推荐的房间数 */
    public void updateCount() {
        followCount = 0;
        recommendCount = 0;
        for (RecreationItem item : items) {
            // Skips title rows and roomless rows. For example, rows [title, followed room, title,
            // room, room] give followCount 1 and recommendCount 2.
            if (item.getTitleInfo() != null || item.getLiveInfo().getRoom() == null) {
                continue;
            }
            if (item.isFollowed()) {
                followCount++;
            } else {
                recommendCount++;
            }
        }
    }

    /** 页面销毁：数据和游标都清掉 */
    public void release() {
        // clear resets the rows, the flag and the counts. The cursor is reset only here, so a
        // plain clear keeps the paging position.
        clear();
        cursor = "";
    }
}
