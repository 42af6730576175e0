/*
 * Parses a user entering the room into an effect event: display fields, the entrant, a viewer
 * count, banner content and two lists of pairs. Plain fields are read first, outside the try. The
 * entrant and the pair arrays follow inside it, so one JSON failure there cuts off everything
 * after it. getEffectId takes the effect from the entrant's current car.
 */
package com.cyvaza.common.live.protocol.events.user.userentrancee;

import com.cyvaza.common.live.protocol.events.EffectEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户进场
 *
 */
public class UserEntranceEvent extends EffectEvent implements Serializable {

    public String effect;
    /**
     * 1清除自定义文本信息，仅按钮文字显示
     * 2显示自定义文本信息
     */
    public int showType;
    public String enterContent;
    public EntranceShowContent showObject;

    /* 嘉宾头像信息 */
    public ArrayList<EntrancePairsBean> guestPairs = new ArrayList<>();

    /* CP嘉宾头像信息 */
    public ArrayList<EntrancePairsBean> cpPairs = new ArrayList<>();


    public LiveUser entrant = new LiveUser();
    public int viewerCount;
    /* 按钮文字 */
    private String buttonText;
    private String extraText;

    public UserEntranceEvent() {
    }

    public String getButtonText() {
        return buttonText;
    }

    public ArrayList<EntrancePairsBean> getCpPairs() {
        return cpPairs;
    }

    /**
     * Returns an empty string whenever StringUtils.isEmptyOrNull is true. extraText has no JSON
     * key in the constructor; it comes only from setExtraText.
     */
    public String getExtraText() {
        if (StringUtils.isEmptyOrNull(extraText)) return "";
        return extraText;
    }

    public ArrayList<EntrancePairsBean> getGuestPairs() {
        return guestPairs;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCpPairs(ArrayList<EntrancePairsBean> cpPairs) {
        this.cpPairs = cpPairs;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setGuestPairs(ArrayList<EntrancePairsBean> guestPairs) {
        this.guestPairs = guestPairs;
    }

    @Override
    public String getEffectId() {
        if (entrant.getUsingCar() != null) {
            return entrant.getUsingCar().getEffectId();
        }
        return " ";
    }

    // 根据json的内容设置数据
    public UserEntranceEvent(JSONObject json) {
        super(json);
        effect = JsonUtils.getString("effect", json);
        showType = JsonUtils.getInt("showType", json);
        enterContent = JsonUtils.getString("enterContent", json);
        showObject = new EntranceShowContent(JsonUtils.getJsonObject(json, "showObject"));
        viewerCount = JsonUtils.getInt("viewerCount", json);
        // The button text comes from the key "btn", not "buttonText".
        buttonText = JsonUtils.getString("btn",json);
        try {
            entrant.fromJson(json.getJSONObject("entrant"));
            JSONArray guestPairsArray = JsonUtils.getJsonArray(json, "guestPairs");
            JSONArray cpPairsArray = JsonUtils.getJsonArray(json, "cppairs");

            // Entries are tagged 1 for "cppairs" and 2 for "guestPairs". A non-object element
            // throws and ends parsing: if "cppairs" has three entries and the second is a string,
            // cpPairs keeps only the first and guestPairs stays empty.
            for (int i = 0; cpPairsArray != null && i < cpPairsArray.length(); i++) {
                cpPairs.add(new EntrancePairsBean(cpPairsArray.getJSONObject(i),1));
            }

            for (int i = 0; guestPairsArray != null && i < guestPairsArray.length(); i++) {
                guestPairs.add(new EntrancePairsBean(guestPairsArray.getJSONObject(i),2));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
