/*
 * Lets the tab container page receive the loaded tab list or its failure, restore the previously
 * selected tab, follow the scroll height and stop its refresh animation.
 */
package com.cyvaza.courtship.hnlivelist.callback;

import com.cyvaza.courtship.hnlivelist.bean.HNLiveTabListResponse;

/**
 * 描述：直播列表页（页签容器）的回调
 */
public interface HNLiveRoomListCallback {

    void onTabListLoaded(HNLiveTabListResponse tabs);

    void onTabListLoadFailed();

    /** 页签重建后恢复之前选中的页签 */
    void restoreTabPosition();

    void onScrollHeightChanged(float scrollHeight);

    void stopRefreshAnimation();
}
