/*
 * User entity for a host profile, filled from JSON by two parse methods. Both copy uid, nickname,
 * sex, location (into address), avatar and age into the inherited fields, set the list template
 * id, and return this for chaining. The two-argument form always reads the nested "compere"
 * object. The three-argument form reads a named child or the given object itself, and it also
 * loads loveTypeDetails.
 */
package com.cyvaza.courtship.lib.framework.bean;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import org.json.JSONObject;

public class CSFCompereInfoEntity extends CSFBaseUserInfoEntity {

    private String loveTypeDetails;

    /**
     * The template id is set before the nested fields are read. Unlike the three-argument form,
     * this one reads no loveTypeDetails and has no null check on the nested object.
     */
    public CSFCompereInfoEntity parseCompereJsonData(JSONObject jsonObject, String templateId) {

        JSONObject contentObject = JsonUtils.getJsonObject(jsonObject, "compere");

        setItemTemplateId(templateId);

        setPrefixUid(JsonUtils.getString("uid", contentObject));
        setNickName(JsonUtils.getString("nickName", contentObject));
        setSex(JsonUtils.getString("sex", contentObject));
        setAddress(JsonUtils.getString("location", contentObject));
        setAvatarUrl(JsonUtils.getString("avatar", contentObject));
        setAge(JsonUtils.getInt("age", contentObject));

        return this;
    }

    /**
     * A null or empty keyName reads jsonObject directly, while keyName "compere" reads
     * jsonObject.compere. If the resolved object is null, the method returns without setting
     * anything, not even the template id.
     */
    public CSFCompereInfoEntity parseCompereJsonData(JSONObject jsonObject, String keyName, String templateId) {

        JSONObject contentObject = jsonObject;

        if (!StringUtils.isEmpty(keyName)) {
            contentObject = JsonUtils.getJsonObject(jsonObject, keyName);
        }

        if (contentObject == null)
            return this;

        setPrefixUid(JsonUtils.getString("uid", contentObject));
        setNickName(JsonUtils.getString("nickName", contentObject));
        setSex(JsonUtils.getString("sex", contentObject));
        setAddress(JsonUtils.getString("location", contentObject));
        setAvatarUrl(JsonUtils.getString("avatar", contentObject));
        setAge(JsonUtils.getInt("age", contentObject));
        setLoveTypeDetails(JsonUtils.getString("loveTypeDetails", contentObject));
        setItemTemplateId(templateId);

        return this;
    }

    public String getLoveTypeDetails() {
        return loveTypeDetails;
    }

    public void setLoveTypeDetails(String loveTypeDetails) {
        this.loveTypeDetails = loveTypeDetails;
    }
}
