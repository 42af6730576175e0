/*
 * Plain holder for list-page state, the selected tab index and the header scroll height, with no
 * checks on either value.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

/**
 * 描述：直播列表页的页面状态：当前选中的页签位置和列表头部滚动的高度（页签重建后据此恢复）
 */
public class HNLiveRoomListModel {

    private int selectedTab;

    private float scrollHeight;

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public float getScrollHeight() {
        return scrollHeight;
    }

    public void setScrollHeight(float scrollHeight) {
        this.scrollHeight = scrollHeight;
    }
}
