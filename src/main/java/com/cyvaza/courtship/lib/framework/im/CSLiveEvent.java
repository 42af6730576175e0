package com.cyvaza.courtship.lib.framework.im;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描述：CS 的 IM 事件基类。事件以广播 "CSLiveEvent.&lt;msgType&gt;" 发出，extra "LiveEvent" 为事件对象。
 * 保存事件类型和原始 JSON 文本（可序列化），子类从 JSON 中读取各自的字段。
 */
public class CSLiveEvent implements Serializable {

    public static final String ACTION_PREFIX = "CSLiveEvent.";

    public static final String EXTRA_EVENT = "LiveEvent";

    private int msgType;

    private String json;

    public CSLiveEvent(JSONObject jsonObject) {
        if (jsonObject != null) {
            json = jsonObject.toString();
            msgType = jsonObject.optInt("msgType", jsonObject.optInt("type"));
        }
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /** 广播的 action："CSLiveEvent." + msgType */
    public String getAction() {
        return ACTION_PREFIX + msgType;
    }

    /** 原始 JSON 文本 */
    public String getJson() {
        return json;
    }
}
