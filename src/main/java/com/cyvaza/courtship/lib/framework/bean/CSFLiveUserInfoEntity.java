/*
 * User entity for a live viewer, filled from JSON by two parse methods. Both copy address, city,
 * nickname, sex, avatar, uid and age, set the template id, and return this for chaining. The
 * two-argument form always reads the nested "firstUser" object. The three-argument form reads a
 * named child or the given object itself, and returns unchanged if that resolves to null. Both
 * fill province from the "location" key, not from "province".
 */
package com.cyvaza.courtship.lib.framework.bean;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import org.json.JSONObject;

public class CSFLiveUserInfoEntity extends CSFBaseUserInfoEntity {

    private String city;
    /**
     * Both parsers fill this from the JSON key "location", while the inherited address comes from
     * "address".
     */
    private String province;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * The template id is set first here. The three-argument form sets it last and skips it
     * entirely when no object is found.
     */
    public CSFLiveUserInfoEntity parseLiveUserJsonData(JSONObject jsonObject, String templateId) {

        JSONObject contentObject = JsonUtils.getJsonObject(jsonObject, "firstUser");

        setItemTemplateId(templateId);

        setAddress(JsonUtils.getString("address", contentObject));
        setCity(JsonUtils.getString("city", contentObject));
        setNickName(JsonUtils.getString("nickName", contentObject));
        setSex(JsonUtils.getString("sex", contentObject));
        setAvatarUrl(JsonUtils.getString("avatar", contentObject));
        setPrefixUid(JsonUtils.getString("uid", contentObject));
        setProvince(JsonUtils.getString("location", contentObject));
        setAge(JsonUtils.getInt("age", contentObject));

        return this;
    }


    /**
     * A null or empty keyName reads jsonObject directly, while keyName "firstUser" reads the same
     * nested object as the two-argument form. A null result returns this with no field changed,
     * template id included.
     */
    public CSFLiveUserInfoEntity parseLiveUserJsonData(JSONObject jsonObject, String keyName, String templateId) {

        JSONObject contentObject = jsonObject;

        if (!StringUtils.isEmpty(keyName)) {
            contentObject = JsonUtils.getJsonObject(jsonObject, keyName);
        }

        if (contentObject == null)
            return this;

        setAddress(JsonUtils.getString("address", contentObject));
        setCity(JsonUtils.getString("city", contentObject));
        setNickName(JsonUtils.getString("nickName", contentObject));
        setSex(JsonUtils.getString("sex", contentObject));
        setAvatarUrl(JsonUtils.getString("avatar", contentObject));
        setPrefixUid(JsonUtils.getString("uid", contentObject));
        setProvince(JsonUtils.getString("location", contentObject));
        setAge(JsonUtils.getInt("age", contentObject));
        setItemTemplateId(templateId);

        return this;
    }
}
