/*
 * Models a chat event built from a JSON message. The JSON constructor reads "msgType" into type
 * and "fromApp" into appId, and keeps the whole object for later reads. The no-argument
 * constructor and the setters let a caller fill an empty instance instead.
 */
package com.cyvaza.live.flowers.message.im.event;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FSChatEvent implements Serializable
{

    /**
     * EVENT_NAME ends with the same number as EVENT_CODE, so the two identify one event kind.
     */
    public static final String EVENT_NAME = "FSChatEvent.3000";

    public static final int EVENT_CODE = 3000;

    /**
     * 所属的业务ID
     */
    private String appId;

    /**
     * 消息的业务类型
     */
    private int type;

    private JSONObject json;

    public FSChatEvent()
    {

    }

    public String getAppId()
    {
        return appId;
    }

    public JSONObject getJson()
    {
        return json;
    }

    public int getType()
    {
        return type;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setJson(JSONObject json)
    {
        this.json = json;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * The whole object is kept as given, so later changes to it are seen through getJson.
     */
    public FSChatEvent(JSONObject json) {
        this.type = JsonUtils.getInt("msgType", json);
        this.appId = JsonUtils.getString("fromApp", json);
        this.setJson(json);
    }
}
