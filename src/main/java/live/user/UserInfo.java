/*
 * Holds a signed-in user's profile as mutable fields and converts it to and from JSON. toJson
 * writes every field with province and city nested under region, and updateFromJson or
 * updateFromJsonObject read that same layout back, so a saved string can be loaded into a fresh
 * object. Updates only touch keys that are present, leaving other fields as they were. The alias
 * accessors read and write the same fields under other names.
 */
package live.user;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String originalUid;
    private String uid;
    private String phoneNumber;
    private String gender;
    private String nickName;
    private String birthday;
    private String avatar;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    /**
     * Boxed so it can stay null when the JSON had no registerTime. The other fields are strings,
     * age included.
     */
    private Long registerTime;
    private String age;


    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGender() {
        return gender;
    }

    /** Gender, avatar, uid and nickname under the names the FS chat and list pages use. */
    public String getSex() { return getGender(); }
    public String getAvatarUrl() { return getAvatar(); }
    public String getNickname() { return getNickName(); }
    /**
     * The alias setters write the same fields the main setters do, so values set either way appear
     * in toJson.
     */
    public void setSex(String sex) { setGender(sex); }
    public void setUserId(String uid) { setUid(uid); }
    public void setNickname(String nickName) { setNickName(nickName); }


    /**
     * Null fields are left out, since JSONObject.put with a null value removes the key. Region,
     * province and city are always written, as empty objects when their values are null, so for
     * example a user with no city data gives city as {}.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("originalUid", getOriginalUid());
            obj.put("uid", getUid());
            obj.put("phoneNumber", getPhoneNumber());
            obj.put("gender", getGender());
            obj.put("nickName", getNickName());
            obj.put("birthday", getBirthday());
            obj.put("avatar", getAvatar());

            JSONObject region = new JSONObject();
            JSONObject provice = new JSONObject();
            JSONObject city = new JSONObject();

            provice.put("name", getProvinceName());
            provice.put("code", getProvinceCode());

            city.put("name", getCityName());
            city.put("code", getCityCode());

            region.put("province", provice);
            region.put("city", city);
            obj.put("region", region);

            obj.put("registerTime", getRegisterTime());

            obj.put("age", getAge());

        } catch (JSONException e) {
            // Only printed; whatever was put before the failure is still returned as a string
            // below.
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOriginalUid() {
        return this.originalUid;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public Long getRegisterTime() {
        return this.registerTime;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * If the string is not valid JSON, the constructor throws before any setter runs, so the
     * object is left unchanged and the error is only printed.
     */
    public void updateFromJson(String json) {

        try {
            JSONObject obj = new JSONObject(json);
            // Each key is applied only when present, and a missing key keeps the field's current
            // value, so a partial update such as {nickName: x} changes only the nickname.
            if (obj.has("originalUid")) {
                setOriginalUid(JsonUtils.getString("originalUid", obj));
            }
            if (obj.has("uid")) {
                setUid(JsonUtils.getString("uid", obj));
            }
            if (obj.has("phoneNumber")) {
                setPhoneNumber(JsonUtils.getString("phoneNumber", obj));
            }
            if (obj.has("gender")) {
                setGender(JsonUtils.getString("gender", obj));
            }
            if (obj.has("nickName")) {
                setNickName(JsonUtils.getString("nickName", obj));
            }
            if (obj.has("birthday")) {
                setBirthday(JsonUtils.getString("birthday", obj));
            }
            if (obj.has("avatar")) {
                setAvatar(JsonUtils.getString("avatar", obj));
            }
            if (obj.has("region")) {
                JSONObject regionObj = JsonUtils.getJsonObject(obj, "region");
                // When a province or city object exists, its name and code are both overwritten
                // from it. A missing nested object leaves both fields as they were.
                if (regionObj != null) {
                    JSONObject province = JsonUtils.getJsonObject(regionObj, "province");
                    JSONObject city = JsonUtils.getJsonObject(regionObj, "city");
                    if (province != null) {
                        setProvinceName(JsonUtils.getString("name", province));
                        setProvinceCode(JsonUtils.getString("code", province));
                    }
                    if (city != null) {
                        setCityName(JsonUtils.getString("name", city));
                        setCityCode(JsonUtils.getString("code", city));
                    }
                }
            }
            if (obj.has("registerTime")) {
                // Read with getLong to match the number toJson writes from the Long field.
                setRegisterTime(JsonUtils.getLong("registerTime", obj));
            }
            if (obj.has("age")) {
                setAge(JsonUtils.getString("age", obj));
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same rules as updateFromJson for an already parsed object, but with no try block
     * and no null check, so obj must not be null. Adding a field means changing this method,
     * updateFromJson and toJson together.
     */
    public void updateFromJsonObject(JSONObject obj) {
        if (obj.has("originalUid")) {
            setOriginalUid(JsonUtils.getString("originalUid", obj));
        }
        if (obj.has("uid")) {
            setUid(JsonUtils.getString("uid", obj));
        }
        if (obj.has("phoneNumber")) {
            setPhoneNumber(JsonUtils.getString("phoneNumber", obj));
        }
        if (obj.has("gender")) {
            setGender(JsonUtils.getString("gender", obj));
        }
        if (obj.has("nickName")) {
            setNickName(JsonUtils.getString("nickName", obj));
        }
        if (obj.has("birthday")) {
            setBirthday(JsonUtils.getString("birthday", obj));
        }
        if (obj.has("avatar")) {
            setAvatar(JsonUtils.getString("avatar", obj));
        }
        if (obj.has("region")) {
            JSONObject regionObj = JsonUtils.getJsonObject(obj, "region");
            if (regionObj != null) {
                JSONObject province = JsonUtils.getJsonObject(regionObj, "province");
                JSONObject city = JsonUtils.getJsonObject(regionObj, "city");
                if (province != null) {
                    setProvinceName(JsonUtils.getString("name", province));
                    setProvinceCode(JsonUtils.getString("code", province));
                }
                if (city != null) {
                    setCityName(JsonUtils.getString("name", city));
                    setCityCode(JsonUtils.getString("code", city));
                }
            }
        }
        if (obj.has("registerTime")) {
            setRegisterTime(JsonUtils.getLong("registerTime", obj));
        }
        if (obj.has("age")) {
            setAge(JsonUtils.getString("age", obj));
        }
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
