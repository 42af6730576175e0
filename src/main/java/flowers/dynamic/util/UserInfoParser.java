/*
 * Copies a user JSON object into an existing UserInfo: the basic fields and constellation, and,
 * when their keys exist, the city and province names from a nested region object and the VIP
 * status from a vip object.
 */
package flowers.dynamic.util;

import org.json.JSONObject;

import live.userinfo.bean.UserInfo;
import app.util.JsonUtils;

/**
 * 用户信息解析器
 * 用于从 JSON 数据中解析并填充 UserInfo 对象
 */
public class UserInfoParser {

    /**
     * 从 JSON 对象中解析用户信息并填充到 UserInfo 对象中
     *
     * @param userObj      包含用户信息的 JSON 对象
     * @param userInfoBean 需要填充的 UserInfo 对象
     */
    public static void fillUserInfo(JSONObject userObj, UserInfo userInfoBean) {
        // 基本信息
        userInfoBean.setUid(JsonUtils.getString("uid", userObj));
        userInfoBean.setNickName(JsonUtils.getString("nickName", userObj));
        userInfoBean.setAvatar(JsonUtils.getString("avatar", userObj));
        userInfoBean.setGender(JsonUtils.getString("gender", userObj));
        userInfoBean.setAge(JsonUtils.getString("age", userObj));
        // novice is read as an int, while age and gender are read as strings.
        userInfoBean.setNovice(JsonUtils.getInt("novice", userObj));

        // 地区信息
        if (userObj.has("region")) {
            JSONObject regionObj = JsonUtils.getJsonObject(userObj, "region");
            JSONObject provinceObj = JsonUtils.getJsonObject(regionObj, "province");
            JSONObject cityObj = JsonUtils.getJsonObject(regionObj, "city");
            userInfoBean.setCityName(JsonUtils.getString("name", cityObj));
            userInfoBean.setProvinceName(JsonUtils.getString("name", provinceObj));
        }

        // 星座
        userInfoBean.setConstellation(JsonUtils.getString("constellation", userObj));

        // VIP 状态
        if (userObj.has("vip")) {
            // The nested status goes into setVipHas, e.g. {"vip":{"status":1}} gives vipHas 1;
            // without a vip key the previous value stays.
            JSONObject vipJson2 = JsonUtils.getJsonObject(userObj, "vip");
            userInfoBean.setVipHas(JsonUtils.getInt("status", vipJson2));
        }
    }
}
