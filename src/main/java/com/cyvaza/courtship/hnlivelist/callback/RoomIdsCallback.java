package com.cyvaza.courtship.hnlivelist.callback;

import java.util.ArrayList;

/**
 * 描述：列表向定时刷新辅助类提供当前房间号和列表状态，移除已关闭的房间，并接收"排序已变化"的通知
 */
public interface RoomIdsCallback {

    /** 列表状态：空闲 */
    int STATE_IDLE = 1;

    /**
     * @return 列表中的房间号，逗号分隔，没有时为 ""
     */
    String getRoomIds();

    /**
     * @return 2 刷新中，3 加载更多中，4 拖动或惯性滚动中，1 空闲，0 其他
     */
    int getListState();

    /**
     * 移除已关闭的房间
     */
    void removeItems(ArrayList<String> roomIds);

    /**
     * 服务端的房间顺序有变化时调用
     *
     * @param responseMsg 服务端的说明
     */
    void setOrderSource(String responseMsg);
}
