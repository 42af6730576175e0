/*
 * Chat message entity that adds wealth level, wealth level background, sex and a call mapping
 * message id to the base message. getFirstTextContent reads the text content as a JSON array and
 * returns the "text" field of its first element. updateMessage runs the parent update and then
 * marks messages from any chat other than CSChat as not to be stored.
 */
package com.cyvaza.courtship.lib.framework.bean;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class CSEntityMessage extends EntityBaseMessage<CSEntityMessage> {

    private int wealthLevel;

    private String callMappingMsgId;

    private String wealthLevelBg;

    private String sex;

    public String getCallMappingMsgId() {
        return callMappingMsgId;
    }

    public void setCallMappingMsgId(String callMappingMsgId) {
        this.callMappingMsgId = callMappingMsgId;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getWealthLevelBg() {
        return wealthLevelBg;
    }

    public void setWealthLevelBg(String wealthLevelBg) {
        this.wealthLevelBg = wealthLevelBg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns "" when the content is empty, is not a JSON array, or is an empty array. For
     * example, [{"text":"hi"},{"text":"yo"}] yields "hi". Parse errors are printed, and the method
     * then falls back to "".
     */
    public String getFirstTextContent() {
        if (!StringUtils.isEmpty(getTxtCont())) {
            try {
                JSONArray array = new JSONArray(getTxtCont());
                if (array.length() > 0) {
                    return JsonUtils.getString("text", array.getJSONObject(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void updateMessage(CSEntityMessage message) {
        // The chat name check runs after the parent update, so it reads whatever name the message
        // holds once that update has finished.
        super.updateMessage(message);

        if (!getChatName().equals("CSChat")) { // 非 CSChat 聊天的消息不入库
            setNeedStore(false);
        }
    }
}
