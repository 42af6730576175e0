/*
 * Reads the id of a newly started live room from a server response and logs it.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import app.core.log.Logger2;
import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StartLiveBean implements Serializable {

    private String roomId;   //房间id

    public String getRoomId() {
        return roomId;
    }

    /**
     * The id is read from the nested "roomInfo" object as a string and logged under the tag
     * "LiveDebug".
     */
    public void loadFromJson(JSONObject jsonObj){
        JSONObject roomInfoJsonObj=JsonUtils.getJsonObject(jsonObj,"roomInfo");
        roomId= JsonUtils.getString("roomId",roomInfoJsonObj);
        Logger2.log("LiveDebug","roomId:"+roomId);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
