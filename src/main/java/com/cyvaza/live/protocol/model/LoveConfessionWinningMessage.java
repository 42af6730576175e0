/*
 * Parses a prize-win message into a prize type, a winner (UserInfo), prize details (PrizeInfo) and
 * two JSON arrays from the "content" and "error" keys. The arrays are transient, so each is also
 * kept as a string. Java serialization writes the strings, and readObject rebuilds the arrays from
 * them. The only constructor takes the JSON object and calls parseData, which builds a fresh
 * UserInfo and PrizeInfo each time.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中奖的消息
 */

public class LoveConfessionWinningMessage  implements Serializable{
    private int prizeType;//奖励类型
    private UserInfo userInfo;
    private PrizeInfo prizeInfo;
    /**
     * Text form of contentObj and the copy that survives serialization; errorObjArray plays the
     * same role for errorObj.
     */
    private String contentObjArray;
    private String errorObjArray;
    /**
     * Transient because org.json's JSONArray is not Serializable. After deserialization it is null
     * unless the stored text parses.
     */
    private transient JSONArray contentObj;
    private transient JSONArray errorObj;

    /**
     * Serialization calls this only with this exact private signature. defaultReadObject restores
     * the string fields first, so the arrays are rebuilt from the restored values.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        contentObj = toJSONArray(contentObjArray);
        errorObj = toJSONArray(errorObjArray);
    }

    /**
     * Returns null both for null input and for text that does not parse as an array, so callers
     * cannot tell those cases apart.
     */
    private static JSONArray toJSONArray(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            return new JSONArray(raw);
        } catch (Exception e) {
            return null;
        }
    }


    public JSONArray getContentObj() {
        return contentObj;
    }

    /**
     * Changes only the array, not contentObjArray, so after a serialization round trip the array
     * is rebuilt from the old text.
     */
    public void setContentObj(JSONArray contentObj) {
        this.contentObj = contentObj;
    }

    public JSONArray getErrorObj() {
        return errorObj;
    }

    public void setErrorObj(JSONArray errorObj) {
        this.errorObj = errorObj;
    }


    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PrizeInfo getPrizeInfo() {
        return prizeInfo;
    }

    public void setPrizeInfo(PrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
    }

    public String getContentObjArray() {
        return contentObjArray;
    }

    public void setContentObjArray(String contentObjArray) {
        this.contentObjArray = contentObjArray;
    }

    public String getErrorObjArray() {
        return errorObjArray;
    }

    public void setErrorObjArray(String errorObjArray) {
        this.errorObjArray = errorObjArray;
    }
    /**
     * An inner, non-static class, so each instance keeps a reference to its enclosing message;
     * parseData creates it with this as the outer instance.
     */
    public class PrizeInfo implements Serializable{
        private String url;//奖励图片地址
        private String title;//标题
        private String subTitle;//子标题

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
    public class UserInfo implements Serializable{
        private String uid;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
    public LoveConfessionWinningMessage(JSONObject data){
        parseData(data);
    }
    public void parseData(JSONObject jsonObject){
        this.setPrizeType(JsonUtils.getInt("prizeType",jsonObject));
        UserInfo userInfo=new UserInfo();
        JSONObject jsonObject1=JsonUtils.getJSONObject(jsonObject,"userInfo");
        userInfo.setUid(JsonUtils.getString("uid",jsonObject1));
        userInfo.setNickname(JsonUtils.getString("nickname",jsonObject1));
        this.setUserInfo(userInfo);


        PrizeInfo prizeInfo=new PrizeInfo();
        JSONObject prizeInfo1=JsonUtils.getJSONObject(jsonObject,"prizeInfo");
        prizeInfo.setSubTitle(JsonUtils.getString("subTitle",prizeInfo1));
        prizeInfo.setTitle(JsonUtils.getString("title",prizeInfo1));
        prizeInfo.setUrl(JsonUtils.getString("url",prizeInfo1));
        this.setPrizeInfo(prizeInfo);

        this.setContentObjArray(JsonUtils.getString("content",jsonObject));
        this.setErrorObjArray(JsonUtils.getString("error",jsonObject));
        // The same key is read twice: once as text for serialization and once as a parsed array
        // for use in memory.
        this.setContentObj(JsonUtils.getJSONArray(jsonObject,"content"));
        this.setErrorObj(JsonUtils.getJSONArray(jsonObject,"error"));

    }
}
