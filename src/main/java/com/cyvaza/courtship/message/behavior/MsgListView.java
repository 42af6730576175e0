/*
 * Callback through which the message list page receives each page of messages. LoadDataType tells
 * whether the page refreshes the list or adds to it.
 */
package com.cyvaza.courtship.message.behavior;

import com.cyvaza.courtship.message.bean.CoupleCertificationMessage;
import com.cyvaza.courtship.message.enum_.LoadDataType;

import java.util.ArrayList;

/**
 * 消息列表页：收到一页消息（刷新或加载更多）
 */
public interface MsgListView {

    void onDataLoaded(LoadDataType type, ArrayList<CoupleCertificationMessage> dataList);
}
