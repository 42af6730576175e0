/*
 * Extends the base user with profile data: body and occupation details, VIP state, follow and
 * online state, live-room and admin rights, a photo album, a real-name record and the labels the
 * list pages show. Data arrives through updateFromJson (text) or updateFromJsonObject (object).
 * Each runs the superclass version first, then copies a key only when it is present, so a partial
 * response keeps earlier values. toJson writes the fields back out with nested region, occupation,
 * vip, photoAlbum and realnamnAuthInfo objects. The remaining getters are aliases and combinations
 * that map other pages' names onto these same fields.
 */
package live.userinfo.bean;

import com.cyvaza.live.flowers.framework.userinfo.bean.FlowersUserRealNameAuthBean;
import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends live.user.UserInfo {
    private String account;//账号
    private int height;//身高
    private int weight;//体重
    /**
     * Filled together with occupationName from the nested "occupation" object, never from a
     * top-level key.
     */
    private int occupationCode;
    private String occupationName;//职业
    private int vipHas;//是否vip
    private int vipLevel;//vip等级
    private String income;//收入
    private String objective;//婚恋目标
    private int novice;//是否新人
    private String remark;//备注
    private String inviteCode;//邀请码
    private String imAllGroup;//群组id
    private int follow;
    private int superior;
    private String remarkOther;
    private int onlineState;//在线
    /**
     * Raw "isLiveOne" value; isLiveEnabled treats only 1 as true, and superAdmin below follows the
     * same rule through isSuperAdmin.
     */
    private int liveOne;
    private int superAdmin;
    private int userStatus;//用户状态
    private String completePhone;
    private String imSign;
    private String constellation;//星座
    private String address;//地址（展示用的地区文字）
    private String tag;//标签
    private String education;//学历
    private String avatarId;//头像图片id（上传后服务端返回）
    /**
     * Created once and never reassigned: setPhotoAlbum refills this same list in place, so
     * getPhotoAlbum never returns null and a caller holding the list sees later updates.
     */
    private List<FSPhotoAlbumBean> photoAlbum = new ArrayList<>();
    /**
     * Stays null until a response carries "realnamnAuthInfo"; getCertifiedStatus and
     * putRealNameAuth both check for null before reading it.
     */
    private FlowersUserRealNameAuthBean realNameAuth;

    // The list pages' labels (friends, who likes me, recently met): prestige (member) level,
    // online label, age detail line, signature, extra info line and band badge type.
    private int prestigeLevel;
    private int onlineLabel;
    private String ageDetail;
    private String signature;
    private String extraInfo;
    private int bandType;

    /**
     * Reads the list pages' label keys; every key is optional, as the others.
     */
    private void parseListLabels(JSONObject jo) {
        if (jo.has("prestigeLevel")) {
            prestigeLevel = JsonUtils.getInt("prestigeLevel", jo);
        }
        if (jo.has("onlineLabel")) {
            onlineLabel = JsonUtils.getInt("onlineLabel", jo);
        }
        if (jo.has("ageDetail")) {
            ageDetail = JsonUtils.getString("ageDetail", jo);
        }
        if (jo.has("signature")) {
            signature = JsonUtils.getString("signature", jo);
        }
        if (jo.has("extraInfo")) {
            extraInfo = JsonUtils.getString("extraInfo", jo);
        }
        if (jo.has("bandType")) {
            bandType = JsonUtils.getInt("bandType", jo);
        }
        if (jo.has("education")) {
            education = JsonUtils.getString("education", jo);
        }
        if (jo.has("avatarId")) {
            avatarId = JsonUtils.getString("avatarId", jo);
        }
    }

    public int getPrestigeLevel() {
        return prestigeLevel;
    }

    public void setPrestigeLevel(int prestigeLevel) {
        this.prestigeLevel = prestigeLevel;
    }

    public int getOnlineLabel() {
        return onlineLabel;
    }

    public void setOnlineLabel(int onlineLabel) {
        this.onlineLabel = onlineLabel;
    }

    public String getAgeDetail() {
        return ageDetail;
    }

    public void setAgeDetail(String ageDetail) {
        this.ageDetail = ageDetail;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getBandType() {
        return bandType;
    }

    public void setBandType(int bandType) {
        this.bandType = bandType;
    }

    /** Province, city and uid under the names the list pages use. */
    public String getProvince() {
        // Each alias returns exactly what the base class's getProvinceName, getCityName and getUid
        // return.
        return getProvinceName();
    }

    public String getCity() {
        return getCityName();
    }

    public String getUserId() {
        return getUid();
    }

    /** updateFromJsonObject, and setVipHas, under the names the list requests use. */
    public void parseUserInfo(JSONObject jo) {
        // A null object is ignored and no field changes; updateFromJsonObject itself has no such
        // check.
        if (jo != null) {
            updateFromJsonObject(jo);
        }
    }

    public void setVip(int vip) {
        // Writes the same vipHas field that the nested "vip.has" key fills.
        setVipHas(vip);
    }

    private void parsePhotoAlbum(JSONObject jo) {
        // The album is replaced only when the array has at least one entry; a missing, null or
        // empty array keeps the current album. Example: a response with "photoAlbum": [] leaves
        // two stored photos in place.
        if (jo.has("photoAlbum")) {
            JSONArray ja = JsonUtils.getJsonArray(jo, "photoAlbum");
            if (ja != null && ja.length() > 0) {
                List<FSPhotoAlbumBean> photoAlbumBeans = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is passed on to the bean constructor.
                    JSONObject object = ja.optJSONObject(i);
                    photoAlbumBeans.add(new FSPhotoAlbumBean(object));
                }

                setPhotoAlbum(photoAlbumBeans);
            }
        }
    }

    private void parseRealNameAuth(JSONObject jo) {
        // Whenever the key is present a new bean replaces the old one, built from whatever
        // getJsonObject returns for it.
        if (jo.has("realnamnAuthInfo")) {
            JSONObject object = JsonUtils.getJsonObject(jo, "realnamnAuthInfo");
            setRealNameAuth(new FlowersUserRealNameAuthBean(object));
        }
    }

    public void setRealNameAuth(FlowersUserRealNameAuthBean realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    /**
     * 设置备注
     **/
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 是否新人，只有为1时为真
     */
    public boolean isNovice() {
        // Example: novice 2 or -1 gives false, the same as 0; getNovice still returns the raw
        // number.
        return getNovice() == 1 ? true : getNovice() == 0 ? false : false;
    }

    /** The new-user red packets are shown to this user: only novices take part (as isNovice). */
    public boolean isRedPacketEnabled() {
        return isNovice();
    }

    public void setSuperior(int superior) {
        this.superior = superior;
    }

    public String getAccount() {
        return account;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getCompletePhone() {
        return completePhone;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * 获取星座
     **/
    public String getConstellation() {
        return constellation;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getVipHas() {
        return vipHas;
    }

    /**
     * 获取身高
     **/
    public int getHeight() {
        return height;
    }

    /**
     * 获取群组ID
     **/
    public String getImAllGroup() {
        return imAllGroup;
    }

    public String getImSign() {
        return imSign;
    }

    /**
     * 获取收入
     **/
    public String getIncome() {
        return income;
    }

    /**
     * 获取邀请码
     **/
    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * 是否关注
     **/
    public int getFollow() {
        return follow;
    }

    /** getFollow, under the name the moment rows use: 0 = not followed yet. */
    public int getFollowStatus() {
        return getFollow();
    }

    // 距离（动态列表展示用的距离文字）
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getLiveOne() {
        return liveOne;
    }

    /** The user may open a live room ("isLiveOne" is 1; the live list shows its start-live header then). */
    public boolean isLiveEnabled() {
        return liveOne == 1;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }

    public int getNovice() {
        return novice;
    }

    public String getObjective() {
        return objective;
    }

    /**
     * 获取职业编码
     **/
    public int getOccupationCode() {
        return occupationCode;
    }

    public String getOccupationName() {
        return occupationName;
    }

    /**
     * 用户在线状态
     **/
    public int getOnlineState() {
        return onlineState;
    }

    /**
     * 获取用户相册
     **/
    public List<FSPhotoAlbumBean> getPhotoAlbum() {
        return photoAlbum;
    }

    /**
     * 获取实名认证
     **/
    public FlowersUserRealNameAuthBean getRealNameAuth() {
        return realNameAuth;
    }

    /**
     * 获取备注
     **/
    public String getRemark() {
        return remark;
    }

    public String getRemarkOther() {
        return remarkOther;
    }

    public int getSuperior() {
        return superior;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isSuperAdmin() {
        // Only 1 counts; the value comes from the "isSuperAdmin" key.
        return superAdmin == 1;
    }

    @Override
    public String toJson() {
        // Null values are dropped, since org.json removes a key when it is put with null, so unset
        // string fields do not appear in the output. A JSONException stops the remaining puts, but
        // the keys already written are still returned.
        JSONObject jo = new JSONObject();
        try {
            // Key names match what updateFromJson reads ("isLiveOne", "isSuperAdmin" rather than
            // the field names), so parseFromJson can load this text back. Follow, online state,
            // distance, address, tag and the list labels other than education and avatarId are not
            // written, so on a fresh object they stay at their defaults.
            jo.put("originalUid", getOriginalUid());
            jo.put("isLiveOne", getLiveOne());
            jo.put("isSuperAdmin", getSuperAdmin());

            jo.put("uid", getUid());
            jo.put("phoneNumber", getPhoneNumber());
            jo.put("gender", getGender());
            jo.put("nickName", getNickName());
            jo.put("birthday", getBirthday());
            jo.put("avatar", getAvatar());


            // Province and city are each nested as name and code under "region"; the update
            // methods in this class do not read "region".
            JSONObject joReigon = new JSONObject();
            JSONObject joProvince = new JSONObject();
            joProvince.put("name", getProvinceName());
            joProvince.put("code", getProvinceCode());

            JSONObject joCity = new JSONObject();
            joCity.put("name", getCityName());
            joCity.put("code", getCityCode());
            joReigon.put("province", joProvince);
            joReigon.put("city", joCity);
            jo.put("region", joReigon);

            jo.put("registerTime", getRegisterTime());
            jo.put("age", getAge());
            jo.put("userStatus", getUserStatus());
            jo.put("completePhone", getCompletePhone());
            jo.put("imSign", getImSign());
            jo.put("account", getAccount());
            jo.put("constellation", getConstellation());
            jo.put("height", getHeight());
            jo.put("weight", getWeight());
            // Occupation and vip are nested the way the update methods expect them: code with
            // name, and has with level.
            JSONObject joOccupation = new JSONObject();
            joOccupation.put("code", getOccupationCode());
            joOccupation.put("name", getOccupationName());
            jo.put("occupation", joOccupation);
            jo.put("income", getIncome());
            jo.put("remark", getRemark());
            jo.put("remarkOther", getRemarkOther());
            jo.put("objective", getObjective());
            jo.put("novice", getNovice());
            JSONObject joVip = new JSONObject();
            joVip.put("has", getVipHas());
            joVip.put("level", getVipLevel());
            jo.put("vip", joVip);
            jo.put("superior", getSuperior());
            jo.put("inviteCode", getInviteCode());
            jo.put("imAllGroup", getImAllGroup());
            jo.put("education", getEducation());
            jo.put("avatarId", getAvatarId());
            // Each helper catches its own JSONException, so a failure inside the album does not
            // skip the real-name record.
            putPhotoAlbum(jo);
            putRealNameAuth(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached even after an exception, with whatever keys were put before it.
        return jo.toString();
    }

    private void putPhotoAlbum(JSONObject jo) {
        List<FSPhotoAlbumBean> list = getPhotoAlbum();
        // An empty or null album adds no "photoAlbum" key at all, which parsePhotoAlbum treats the
        // same as an empty array: the stored album is kept.
        if (list == null || list.size() <= 0)
            return;
        try {
            FSPhotoAlbumBean albumBean;
            JSONArray ja = new JSONArray();
            JSONObject obj;
            for (int i = 0; i < list.size(); i++) {
                albumBean = list.get(i);
                obj = new JSONObject();
                // Only these five bean values are written for each photo, in list order.
                obj.put("id", albumBean.getId());
                obj.put("uid", albumBean.getUid());
                obj.put("photo", albumBean.getPhoto());
                obj.put("indexPhoto", albumBean.getIndexPhoto());
                obj.put("groupPhoto", albumBean.getGroupPhoto());
                ja.put(obj);
            }
            jo.put("photoAlbum", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void putRealNameAuth(JSONObject jo) {
        // No bean means no "realnamnAuthInfo" key, so after a reload getCertifiedStatus returns 0.
        if (getRealNameAuth() == null)
            return;

        FlowersUserRealNameAuthBean realNameAuth = getRealNameAuth();

        try {
            JSONObject object = new JSONObject();
            // This is the value getCertifiedStatus returns once the record is read back.
            object.put("has", realNameAuth.getHasAuth());
            object.put("realName", realNameAuth.getRealName());
            object.put("cardNumber", realNameAuth.getCardNumber());
            object.put("cardType", realNameAuth.getCardType());
            jo.put("realnamnAuthInfo", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户帐号
     **/
    public void setAccount(String account) {
        this.account = account;
    }

    public void setCompletePhone(String completePhone) {
        this.completePhone = completePhone;
    }

    /**
     * 设置星座
     **/
    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setVipHas(int vipHas) {
        this.vipHas = vipHas;
    }

    /**
     * 设置身高
     **/
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置群组ID
     **/
    public void setImAllGroup(String imAllGroup) {
        this.imAllGroup = imAllGroup;
    }

    @Override
    public void updateFromJson(String json) {
        // The superclass reads its own keys first, then the string is parsed again here. Text that
        // is not valid JSON makes the constructor throw; the exception is caught below and every
        // field of this class stays unchanged.
        super.updateFromJson(json);
        try {
            JSONObject jo = new JSONObject(json);
            // The key list below repeats updateFromJsonObject line for line, so a new key has to
            // be added to both methods or only one entry point will read it.
            parseListLabels(jo);
            if (jo.has("isLiveOne")) {
                setLiveOne(JsonUtils.getInt("isLiveOne", jo));
            }

            if (jo.has("isSuperAdmin")) {
                setSuperAdmin(JsonUtils.getInt("isSuperAdmin", jo));
            }

            if (jo.has("userStatus")) {
                setUserStatus(JsonUtils.getInt("userStatus", jo));
            }

            if (jo.has("completePhone")) {
                setCompletePhone(JsonUtils.getString("completePhone", jo));
            }

            if (jo.has("imSign")) {
                setImSign(JsonUtils.getString("imSign", jo));
            }
            if (jo.has("account")) {
                setAccount(JsonUtils.getString("account", jo));
            }
            if (jo.has("constellation")) {
                setConstellation(JsonUtils.getString("constellation", jo));
            }
            if (jo.has("height")) {
                setHeight(JsonUtils.getInt("height", jo));
            }
            if (jo.has("weight")) {
                setWeight(JsonUtils.getInt("weight", jo));
            }
            // Code and name are set together from the nested object; if getJsonObject yields null,
            // neither changes.
            if (jo.has("occupation")) {
                JSONObject joOccupation = JsonUtils.getJsonObject(jo, "occupation");
                if (joOccupation != null) {
                    setOccupationCode(JsonUtils.getInt("code", joOccupation));
                    setOccupationName(JsonUtils.getString("name", joOccupation));
                }
            }
            if (jo.has("income")) {
                setIncome(JsonUtils.getString("income", jo));
            }
            if (jo.has("remark")) {
                setRemark(JsonUtils.getString("remark", jo));
            }
            if (jo.has("remarkOther")) {
                setRemarkOther(JsonUtils.getString("remarkOther", jo));
            }
            if (jo.has("objective")) {
                setObjective(JsonUtils.getString("objective", jo));
            }
            if (jo.has("novice")) {
                setNovice(JsonUtils.getInt("novice", jo));
            }
            // Same pattern as occupation: has and level change only together.
            if (jo.has("vip")) {
                JSONObject joVip = JsonUtils.getJsonObject(jo, "vip");
                if (joVip != null) {
                    setVipHas(JsonUtils.getInt("has", joVip));
                    setVipLevel(JsonUtils.getInt("level", joVip));
                }
            }
            // The follow field is fed from "isFollow", a key toJson does not write.
            if (jo.has("isFollow")) {
                setFollow(JsonUtils.getInt("isFollow", jo));
            }
            if (jo.has("superior")) {
                setSuperior(JsonUtils.getInt("superior", jo));
            }
            if (jo.has("inviteCode")) {
                setInviteCode(JsonUtils.getString("inviteCode", jo));
            }
            if (jo.has("imAllGroup")) {
                setImAllGroup(JsonUtils.getString("imAllGroup", jo));
            }
            if (jo.has("onlineState")) {
                setOnlineState(JsonUtils.getInt("onlineState", jo));
            }
            // Album and real-name data are read last; an empty album keeps the old one, while a
            // present auth key always builds a new bean.
            parsePhotoAlbum(jo);
            parseRealNameAuth(jo);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    public void setImSign(String imSign) {
        this.imSign = imSign;
    }

    @Override
    public void updateFromJsonObject(JSONObject jo) {
        // Same key handling as updateFromJson without parsing text, so no JSONException is caught
        // here. Callers should pass a non-null object; parseJson and parseUserInfo filter out null
        // first.
        super.updateFromJsonObject(jo);
        parseListLabels(jo);

        if (jo.has("isLiveOne")) {
            setLiveOne(JsonUtils.getInt("isLiveOne", jo));
        }

        if (jo.has("isSuperAdmin")) {
            setSuperAdmin(JsonUtils.getInt("isSuperAdmin", jo));
        }

        if (jo.has("userStatus")) {
            setUserStatus(JsonUtils.getInt("userStatus", jo));
        }

        if (jo.has("completePhone")) {
            setCompletePhone(JsonUtils.getString("completePhone", jo));
        }

        if (jo.has("imSign")) {
            setImSign(JsonUtils.getString("imSign", jo));
        }
        if (jo.has("account")) {
            setAccount(JsonUtils.getString("account", jo));
        }
        if (jo.has("constellation")) {
            setConstellation(JsonUtils.getString("constellation", jo));
        }
        if (jo.has("height")) {
            setHeight(JsonUtils.getInt("height", jo));
        }
        if (jo.has("weight")) {
            setWeight(JsonUtils.getInt("weight", jo));
        }
        if (jo.has("occupation")) {
            JSONObject joOccupation = JsonUtils.getJsonObject(jo, "occupation");
            if (joOccupation != null) {
                setOccupationCode(JsonUtils.getInt("code", joOccupation));
                setOccupationName(JsonUtils.getString("name", joOccupation));
            }
        }
        if (jo.has("income")) {
            setIncome(JsonUtils.getString("income", jo));
        }
        if (jo.has("remark")) {
            setRemark(JsonUtils.getString("remark", jo));
        }
        if (jo.has("remarkOther")) {
            setRemarkOther(JsonUtils.getString("remarkOther", jo));
        }
        if (jo.has("objective")) {
            setObjective(JsonUtils.getString("objective", jo));
        }
        if (jo.has("novice")) {
            setNovice(JsonUtils.getInt("novice", jo));
        }
        if (jo.has("vip")) {
            JSONObject joVip = JsonUtils.getJsonObject(jo, "vip");
            if (joVip != null) {
                setVipHas(JsonUtils.getInt("has", joVip));
                setVipLevel(JsonUtils.getInt("level", joVip));
            }
        }
        if (jo.has("isFollow")) {
            setFollow(JsonUtils.getInt("isFollow", jo));
        }
        if (jo.has("superior")) {
            setSuperior(JsonUtils.getInt("superior", jo));
        }
        if (jo.has("inviteCode")) {
            setInviteCode(JsonUtils.getString("inviteCode", jo));
        }
        if (jo.has("imAllGroup")) {
            setImAllGroup(JsonUtils.getString("imAllGroup", jo));
        }
        if (jo.has("onlineState")) {
            setOnlineState(JsonUtils.getInt("onlineState", jo));
        }
        parsePhotoAlbum(jo);
        parseRealNameAuth(jo);
    }

    /**
     * 设置收入
     **/
    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * 设置邀请码
     **/
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * 设置是否关注
     */
    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setLiveOne(int liveOne) {
        this.liveOne = liveOne;
    }

    public void setSuperAdmin(int superAdmin) {
        this.superAdmin = superAdmin;
    }

    /**
     * 设置新人
     **/
    public void setNovice(int novice) {
        this.novice = novice;
    }

    /**
     * 设置婚恋目标
     **/
    public void setObjective(String objective) {
        this.objective = objective;
    }

    /**
     * 设置职业code
     **/
    public void setOccupationCode(int occupationCode) {
        this.occupationCode = occupationCode;
    }

    /**
     * 设置职业内容
     **/
    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    /**
     * 设置在线状态
     **/
    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * 设置用户相册
     **/
    public void setPhotoAlbum(List<FSPhotoAlbumBean> photoAlbum) {
        // The elements are copied into the list this object owns, so later changes to the caller's
        // list do not show here. Clear runs first, so a null argument empties the album before
        // addAll throws NullPointerException.
        this.photoAlbum.clear();
        this.photoAlbum.addAll(photoAlbum);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRemarkOther(String remarkOther) {
        this.remarkOther = remarkOther;
    }

    /** Reads the user from the JSON toJson writes (the profile page's broadcast); the same as updateFromJson. */
    public void parseFromJson(String json) {
        // Null or empty text is skipped and the object stays as it was; otherwise updateFromJson
        // does all the work.
        if (json != null && json.length() > 0) {
            updateFromJson(json);
        }
    }

    /** "Like" on the FS profile pages is the follow: 1 when the viewer follows this user. */
    public int getLikeStatus() {
        return getFollow();
    }

    /** 1 when the user passed the real-name check (realnamnAuthInfo.has). */
    public int getCertifiedStatus() {
        // Returns 0 when no real-name data has been read; otherwise it returns the bean's has
        // value, as read from the "has" key.
        return realNameAuth != null ? realNameAuth.getHasAuth() : 0;
    }

    public String getOccupation() {
        return getOccupationName();
    }

    /** 目的: the dating goal (objective) the edit page sets. */
    public String getPurpose() {
        return getObjective();
    }

    /** The region shown on profiles: the city, else the province. */
    public String getLocation() {
        // A non-empty city wins. Example: city "" with province "Hubei" gives "Hubei"; a null city
        // gives the same result.
        String city = getCityName();
        return city != null && city.length() > 0 ? city : getProvinceName();
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /** The id of the uploaded avatar picture (PhotoUploader keeps it after a header upload). */
    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    /** The profile header's lines: age and constellation; location and education. */
    public String getPrimaryInfo() {
        // The age comes from the base class; the secondary detail stays null until an "education"
        // key arrives.
        return getAge();
    }

    public String getSecondaryInfo() {
        return getConstellation();
    }

    public String getPrimaryDetail() {
        return getLocation();
    }

    public String getSecondaryDetail() {
        return getEducation();
    }

    /** Reads the user from a JSON object of the API; the same as updateFromJsonObject. */
    public void parseJson(JSONObject jo) {
        // A null object changes nothing, the same guard as parseUserInfo.
        if (jo != null) {
            updateFromJsonObject(jo);
        }
    }
}
