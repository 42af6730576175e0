package com.cyvaza.courtship.hnlivelist.behavior;

import java.util.ArrayList;

/**
 * 描述：列表向定时刷新辅助类提供房间号和刷新状态，并移除已关闭的房间
 */
public interface RoomListOperations {

    /** 刷新状态：空闲 */
    int STATE_IDLE = 1;

    /**
     * @return 列表中的房间号，逗号分隔，没有时为 ""
     */
    String getRoomIds();

    /**
     * @return 2 刷新中，3 加载更多中，4 拖动或惯性滚动中，1 空闲，0 其他
     */
    int getRefreshState();

    /**
     * 移除已关闭的房间
     */
    void removeByIds(ArrayList<String> roomIds);
}
