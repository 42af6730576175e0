/*
 * Extends UserInfo with list display fields: a second remark, a signature, a sort index and a
 * record text line. A second constructor fills the base profile fields from a user JSON object.
 */
package live.flowers.message.model;

import app.util.JsonUtils;

import live.userinfo.bean.UserInfo;

import org.json.JSONObject;

public class ConversationUser extends UserInfo {

    private String remark2;
    private String signature;

    /**
     * Defaults to 0 until set.
     */
    private int sortIndex;

    /** The line of record shown under the user (when met / liked). */
    private String recordText;

    public String getRecordText() {
        return recordText;
    }

    public void setRecordText(String recordText) {
        this.recordText = recordText;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getSignature() {
        return signature;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public ConversationUser() {

    }

    /**
     * Reads uid, nickName, avatar, gender and age as strings through JsonUtils. The fields
     * declared in this class are not read from JSON.
     */
    public ConversationUser(JSONObject userJson) {
        setUid(JsonUtils.getString("uid", userJson));
        setNickName(JsonUtils.getString("nickName", userJson));
        setAvatar(JsonUtils.getString("avatar", userJson));
        setGender(JsonUtils.getString("gender", userJson));
        setAge(JsonUtils.getString("age", userJson));
        // Region is optional. When present, the city name comes from region.city.name and the
        // province name from region.province.name; otherwise both stay unset. Only the key is
        // checked, so a region that is not an object is passed on to JsonUtils as it is.
        if (userJson.has("region")) {
            JSONObject regionJson = JsonUtils.getJsonObject(userJson, "region");
            JSONObject provinceJson = JsonUtils.getJsonObject(regionJson, "province");
            setCityName(JsonUtils.getString("name", JsonUtils.getJsonObject(regionJson, "city")));
            setProvinceName(JsonUtils.getString("name", provinceJson));
        }
        // Constellation is read whether or not a region was present.
        setConstellation(JsonUtils.getString("constellation", userJson));
    }

}
