package com.cyvaza.courtship.hnlivelist.callback;

/**
 * 描述：列表向定时刷新辅助类提供当前房间号，并接收"排序已变化"的通知
 */
public interface RoomIdsCallback {

    /**
     * @return 列表中的房间号，逗号分隔，没有时为 ""
     */
    String getRoomIds();

    /**
     * 服务端的房间顺序有变化时调用
     *
     * @param responseMsg 服务端的说明
     */
    void setOrderSource(String responseMsg);
}
