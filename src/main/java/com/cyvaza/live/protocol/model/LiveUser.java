/*
 * Holds one live-room user's profile, room state and privilege data as a Serializable bean, mostly
 * plain accessors over private fields. instanceFromLiveEvent fills the object from a room-event
 * JSONObject. It turns integer flags into booleans through int setter overloads, builds nested
 * car, token, couples and company objects, and recurses for a nested user. The services list it
 * parses feeds getMedalUrl, isSuperDiamondVip and isGuardByServices, which scan that list by
 * service id. getMedalUrl caches its pick in medalUrl, so later calls reuse it. The two stream
 * lookups use a platform number to choose between a stored URL and the token info's uid.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播用户信息
 */
public class LiveUser implements Serializable {
    /**
     * 男：m
     */
    public static final String SEX_MAN = "m";
    /**
     * 女：f
     */
    public static final String SEX_WOMAN = "f";

    /**
     * 守护：s7
     */
    public static final String GUARDIAN = "s7";

    /**
     * 心动会员：s6
     */
    public static final String HEARTBEAT = "s6";
    /**
     * 超级钻石VIP：s22
     */
    public static final String SUPER_DIAMOND_VIP = "s22";
    /**
     * 是否被选中，只用在选择gift用户的弹框上
     */
    private boolean isChecked = false;
    /**
     * 是否被选中，只用在选择gift用户的弹框上,心动版
     */
    private boolean isCheckedInHeartBeats = false;
    /**
     * 用户年龄
     */
    private int age;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户性别 f为女，m为男
     */
    private String sex = "f";
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 用户信息，年龄，性别，星座等
     */
    private String nameDesc;
    /**
     * 用户学历
     */
    private String education;
    /**
     * 用户学历简称
     */
    private String educationSimpleName;
    /**
     * 用户职业
     */
    private String occupation;
    /**
     * 用户头像地址
     */
    private String avatarUrl;
    /**
     * 用户封面地址
     */
    private String coverUrl;
    /**
     * 特权图标地址
     */
    private String medalUrl;
    /**
     * 推流地址
     */
    private String pushStreamUrl;
    /**
     * 拉流地址
     */
    private String playStreamUrl;
    /**
     * 抽奖值
     */
    private String lotValue;
    /**
     * 灰名单
     */
    private boolean isGrayUser;
    /**
     * 黑名单
     */
    private boolean isBlackUser;
    /**
     * 省份id
     */
    private String provinceId;
    /**
     * 省份名称
     */
    private String provinceName;
    /**
     * 城区id
     */
    private String cityId;
    /**
     * 城区名称
     */
    private String cityName;
    /**
     * 座位
     */
    private String seat;
    /**
     * 是否是守护
     */
    private boolean isGuard;
    /**
     * 是否关注
     */
    private boolean hasFollow;
    /**
     * 是否禁言
     */
    private int isSilence;
    /**
     * 是否可以发言
     */
    private int canSendMessage = 0;
    /**
     * 禁言原因
     */
    private String silenceReason = "";
    /**
     * 地址
     */
    private String location;
    /**
     * 定位
     */
    private String address;
    /**
     * 发起Mac连接
     */
    private boolean isMacLinked = false;
    /**
     * 接受Mac邀请
     */
    private boolean isMacInvited = false;
    /**
     * 是否在连接队列中
     */
    private boolean isInSubscribeQueue = false;
    /**
     * Kept only for its deprecated accessors and toString; nothing in this class parses or reads
     * it otherwise.
     */
    @Deprecated
    private String yfScore;
    /**
     * 正在连麦的用户数
     */
    private String connectedPusherCount;
    /**
     * 用户开始直播时长
     */
    private String liveTime;
    /**
     * 背景图地址
     */
    private String backGroundImg;
    /**
     * Reached only through its accessors and toString; instanceFromLiveEvent does not fill it.
     */
    private String loveTypeDetails;
    /**
     * 是否是红娘 0:不是 1:是
     */
    private int isMatchMaker;
    /**
     * 是否是情侣 0:不是 1:是
     */
    private int isLovers;
    /**
     * 用户u币
     */
    private int uTicket;
    /**
     * 账号
     */
    private String account;
    /**
     * 用户标签列表
     */
    private List<LiveTag> tagList = new ArrayList<>();
    /**
     * 最大观众人数
     */
    private String maxAudienceCount;
    /**
     * 直播间是否显示标签
     */
    private boolean hasShowing;
    /**
     * Has int and boolean setters like hasShowing, but unlike hasShowing it is never read from
     * event JSON.
     */
    private boolean hasStatus;
    /**
     * 守护人数
     */
    private int guardCount = 0;
    /**
     * 特权列表
     */
    private List<LiveUserServices> servicesList = new ArrayList<>();
    /**
     * 财富值等级信息
     */
    private LevelInfoBean wealthLevelInfo;
    /**
     * 魅力值等级信息
     */
    private LevelInfoBean emceeLevelInfo;
    /**
     * 0:否, 1:是
     */
    private int isPhoenixRoomLeader;
    /**
     * 0:女, 1:男, 2加密, 3未知
     */
    private int userCate;
    /**
     * 白名单用户守护等级
     * 0: 无白名单
     * 1：观众
     * 2：LV1守护
     */
    private String hyliveGuardLevel;
    /**
     * Agora
     */
    private LiveAgoraTokenInfo agoraTokenInfo;
    /**
     * 房间ID
     */
    private String roomId;
    /**
     * 品牌ID
     */
    private String brandId;
    /**
     * 用户原始ID
     */
    private String originalUid;
    /**
     * 房主是否禁言当前用户
     */
    private boolean isPusherForbiddenComment;
    /**
     * 房主禁言原因
     */
    private String pusherForbiddenCommentReason = "";
    /**
     * 服务简述
     */
    private String serviceDesc = "";
    /**
     * 0: 机器用户 1: 正常用户
     */
    private int isRealUser;
    /**
     * 是否上麦
     */
    private boolean isPusherShot;
    /**
     * 上麦数
     */
    private int upperWheatCount;
    /**
     * 0 非游客， 1是游客
     */
    private int isGuest;
    /**
     * 名片框 多个地址逗号分隔
     */
    private String photoFrames;
    /**
     * 财富等级 1,2,3,4,5,6
     */
    private String wealthLevel;
    /**
     * 座驾
     */
    private UsingCar usingCar;
    /**
     * 企业认证
     */
    private FXDataInfo fxDataInfo;
    /**
     * IM组
     */
    private int inHnGroup;
    /**
     * 消耗的钻石数
     */
    private int diamondCount;
    /**
     * 粉丝值
     */
    private String fansScore;
    /**
     * 守护等级
     */
    private String liveGuardGevel;
    /**
     * 是否被禁言
     */
    private int isMute;
    /**
     * 被人消费数量
     */
    private int beConsumed;
    /**
     * Filled by instanceFromLiveEvent through a recursive parse of the nested beConsumedStar
     * object; stays as it was when that key is absent, so it is null on a new object.
     */
    private LiveUser beConsumedStar;
    /**
     * 我对主播的特有情分
     */
    private LoveInfoBean loveInfoBean;
    /**
     * 我对主播的CP属性
     */
    private CouplesInfoBean couplesInfoBean;

    /**
     * 0 否   1  付费
     */
    private int tmoLetShow;
    /**
     * Plain int reached only through its setter; toString prints it inside quotes even though it
     * is numeric.
     */
    private int tmoLet;
    /**
     * Not read from event JSON; null until setTmoLetUid is called.
     */
    private String tmoLetUid;
    /**
     * Updated by instanceFromLiveEvent only when the chairNum key exists, so it keeps its earlier
     * value, 0 on a new object, otherwise.
     */
    private int chairNum;


    /**
     * Not filled by instanceFromLiveEvent; it holds whatever the setter last stored.
     */
    public String getEducationSimpleName() {
        return educationSimpleName;
    }

    public void setEducationSimpleName(String educationSimpleName) {
        this.educationSimpleName = educationSimpleName;
    }

    /**
     * Selection state kept apart from isCheckedInHeartBeats; neither is parsed from JSON, and
     * toString prints only this one.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public boolean isCheckedInHeartBeats() {
        return isCheckedInHeartBeats;
    }

    public void setCheckedInHeartBeats(boolean checkedInHeartBeats) {
        isCheckedInHeartBeats = checkedInHeartBeats;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getuTicket() {
        return uTicket;
    }

    public void setuTicket(int uTicket) {
        this.uTicket = uTicket;
    }

    /**
     * Returned as the raw int from the isMatchMaker key, with no conversion to boolean, unlike the
     * flags handled by setGuard or setHasFollow.
     */
    public int getIsMatchMaker() {
        return isMatchMaker;
    }

    public void setIsMatchMaker(int isMatchMaker) {
        this.isMatchMaker = isMatchMaker;
    }

    /**
     * Raw int, read unconditionally from the isLovers key on each parse.
     */
    public int getIsLovers() {
        return isLovers;
    }

    public void setIsLovers(int isLovers) {
        this.isLovers = isLovers;
    }

    public String getLoveTypeDetails() {
        return loveTypeDetails;
    }

    public void setLoveTypeDetails(String loveTypeDetails) {
        this.loveTypeDetails = loveTypeDetails;
    }

    public String getBackGroundImg() {
        return backGroundImg;
    }

    public void setBackGroundImg(String backGroundImg) {
        this.backGroundImg = backGroundImg;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Set only through its setter; nothing in this class parses it, so it can be null after
     * instanceFromLiveEvent.
     */
    public LoveInfoBean getLoveInfoBean() {
        return loveInfoBean;
    }

    /**
     * Non-null after instanceFromLiveEvent, which always stores a fresh CouplesInfoBean. When the
     * couplesInfo key is absent that bean stays unpopulated.
     */
    public CouplesInfoBean getCouplesInfoBean() {
        return couplesInfoBean;
    }

    public void setCouplesInfoBean(CouplesInfoBean couplesInfoBean) {
        this.couplesInfoBean = couplesInfoBean;
    }

    public void setLoveInfoBean(LoveInfoBean loveInfoBean) {
        this.loveInfoBean = loveInfoBean;
    }

    /**
     * Separate from the wealthLevel string. Only the string is read from events, so this bean is
     * null unless set directly.
     */
    public LevelInfoBean getWealthLevelInfo() {
        return wealthLevelInfo;
    }

    public void setWealthLevelInfo(LevelInfoBean wealthLevelInfo) {
        this.wealthLevelInfo = wealthLevelInfo;
    }

    public LevelInfoBean getEmceeLevelInfo() {
        return emceeLevelInfo;
    }

    public void setEmceeLevelInfo(LevelInfoBean emceeLevelInfo) {
        this.emceeLevelInfo = emceeLevelInfo;
    }

    /**
     * Raw int read unconditionally from isPhoenixRoomLeader; no boolean form is offered.
     */
    public int getIsPhoenixRoomLeader() {
        return isPhoenixRoomLeader;
    }

    public void setIsPhoenixRoomLeader(int isPhoenixRoomLeader) {
        this.isPhoenixRoomLeader = isPhoenixRoomLeader;
    }

    /**
     * Raw int from the userCate key; callers compare the number themselves.
     */
    public int getUserCate() {
        return userCate;
    }

    public void setUserCate(int userCate) {
        this.userCate = userCate;
    }

    /**
     * A string read from the hyliveGuardLevel key. It is distinct from liveGuardGevel, which comes
     * from its own key and has its own accessors.
     */
    public String getHyliveGuardLevel() {
        return hyliveGuardLevel;
    }

    public void setHyliveGuardLevel(String hyliveGuardLevel) {
        this.hyliveGuardLevel = hyliveGuardLevel;
    }

    /**
     * Non-null after instanceFromLiveEvent, which always assigns a new LiveAgoraTokenInfo. On an
     * object filled only by setters it stays null until set, yet both ByLivePlat lookups call a
     * method on it.
     */
    public LiveAgoraTokenInfo getAgoraTokenInfo() {
        return agoraTokenInfo;
    }

    public void setAgoraTokenInfo(LiveAgoraTokenInfo agoraTokenInfo) {
        this.agoraTokenInfo = agoraTokenInfo;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    /**
     * After a parse this is always a new UsingCar. Its svg is whatever JsonUtils returns from the
     * usingCar object, even when that key is missing.
     */
    public UsingCar getUsingCar() {
        return usingCar;
    }

    public void setUsingCar(UsingCar usingCar) {
        this.usingCar = usingCar;
    }

    /**
     * Returned as the raw string from the photoFrames key; nothing here splits it.
     */
    public String getPhotoFrames() {
        return photoFrames;
    }

    public void setPhotoFrames(String photoFrames) {
        this.photoFrames = photoFrames;
    }

    /**
     * Raw int read on every parse; no boolean conversion is applied.
     */
    public int getIsRealUser() {
        return isRealUser;
    }

    public void setIsRealUser(int isRealUser) {
        this.isRealUser = isRealUser;
    }

    public int getUpperWheatCount() {
        return upperWheatCount;
    }

    public void setUpperWheatCount(int upperWheatCount) {
        this.upperWheatCount = upperWheatCount;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    /**
     * Defaults to an empty string rather than null, and no parse touches it.
     */
    public String getPusherForbiddenCommentReason() {
        return pusherForbiddenCommentReason;
    }

    public void setPusherForbiddenCommentReason(String pusherForbiddenCommentReason) {
        this.pusherForbiddenCommentReason = pusherForbiddenCommentReason;
    }

    /**
     * Set only through setPusherForbiddenComment; unrelated to isSilence, isMute and
     * canSendMessage, which are tracked separately.
     */
    public boolean isPusherForbiddenComment() {
        return isPusherForbiddenComment;
    }

    public void setPusherForbiddenComment(boolean pusherForbiddenComment) {
        isPusherForbiddenComment = pusherForbiddenComment;
    }

    /**
     * Independent of upperWheatCount; neither setter updates the other.
     */
    public boolean isPusherShot() {
        return isPusherShot;
    }

    public void setPusherShot(boolean pusherIsUpper) {
        isPusherShot = pusherIsUpper;
    }

    /**
     * Starts at 0 and is never parsed from events.
     */
    public int getGuardCount() {
        return guardCount;
    }

    public void setGuardCount(int guardCount) {
        this.guardCount = guardCount;
    }

    @Deprecated
    public String getYfScore() {
        return yfScore;
    }

    @Deprecated
    public void setYfScore(String yfScore) {
        this.yfScore = yfScore;
    }

    /**
     * Kept as a string; no numeric parsing or validation happens here.
     */
    public String getConnectedPusherCount() {
        return connectedPusherCount;
    }

    public void setConnectedPusherCount(String connectedPusherCount) {
        this.connectedPusherCount = connectedPusherCount;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getOriginalUid() {
        return originalUid;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    /**
     * Stored as a string like connectedPusherCount, and also not parsed from events.
     */
    public String getMaxAudienceCount() {
        return maxAudienceCount;
    }

    public void setMaxAudienceCount(String maxAudienceCount) {
        this.maxAudienceCount = maxAudienceCount;
    }

    /**
     * 用于直播间事件解析
     */
    public void instanceFromLiveEvent(JSONObject jsonObject) {
        // Writes into this object rather than returning a new one. Re-parsing into an existing
        // instance keeps every field this method skips, including a medalUrl already cached by
        // getMedalUrl and the education, tag and level-info fields. Reads without a has() check
        // overwrite earlier values with whatever JsonUtils returns for a missing key.
        setUserId(JsonUtils.getString("uid", jsonObject));
        // The int overloads treat only 1 as true; 0, 2 or any other value gives false.
        setGrayUser(JsonUtils.getInt("isGraylistUser", jsonObject));
        setBlackUser(JsonUtils.getInt("isBlacklistUser", jsonObject));
        // Stored as given. isMan and isWoman call equals on this value, so they need it to be
        // non-null.
        setSex((JsonUtils.getString("sex", jsonObject)));
        setAvatarUrl(JsonUtils.getString("avatar", jsonObject));
        // The JSON key is nickName, but the getter and setter map it to the field nickname.
        setNickName(JsonUtils.getString("nickName", jsonObject));
        setPlayStreamUrl(JsonUtils.getString("playUrl", jsonObject));
        setHyliveGuardLevel(JsonUtils.getString("hyliveGuardLevel", jsonObject));
        setLocation(JsonUtils.getString("location", jsonObject));
        setIsPhoenixRoomLeader(JsonUtils.getInt("isPhoenixRoomLeader", jsonObject));

        // Both isWatcher and isGuard feed the same isGuard flag. isGuard is read second, so it
        // wins when both keys exist: isWatcher 1 with isGuard 0 leaves the flag false. With
        // neither key, the earlier value stays.
        if (jsonObject.has("isWatcher")) {
            setGuard(JsonUtils.getInt("isWatcher", jsonObject));
        }
        setHasFollow(JsonUtils.getInt("isFollow", jsonObject));
        // Stores the raw int; getIsSilence later reports true only for 1.
        setSilence(JsonUtils.getInt("isSilence", jsonObject));
        setAge(JsonUtils.getInt("age", jsonObject));
        if (jsonObject.has("isGuard")) {
            setGuard(JsonUtils.getInt("isGuard", jsonObject));
        }

        // The int overload maps 1 to true and anything else to false.
        setHasShowing(JsonUtils.getInt("isShowing", jsonObject));
        setIsRealUser(JsonUtils.getInt("isRealUser", jsonObject));
        setIsGuest(JsonUtils.getInt("isGuest", jsonObject));
        setUpperWheatCount(JsonUtils.getInt("upperWheatCount", jsonObject));
        setInHnGroup(JsonUtils.getInt("inHnGroup", jsonObject));
        setPhotoFrames(JsonUtils.getString("photoFrames", jsonObject));
        setWealthLevel(JsonUtils.getString("wealthLevel", jsonObject));
        setLiveGuardGevel(JsonUtils.getString("liveGuardGevel", jsonObject));
        // A UsingCar is built even when usingCar is absent, so getUsingCar is non-null afterwards.
        // Being an inner class, it is bound to this LiveUser.
        JSONObject carObject = JsonUtils.getJSONObject(jsonObject, "usingCar");
        UsingCar carInfo = new UsingCar();
        carInfo.setSvg(JsonUtils.getString("svg", carObject));
        setUsingCar(carInfo);
        setIsMatchMaker(JsonUtils.getInt("isMatchMaker", jsonObject));
        setIsLovers(JsonUtils.getInt("isLovers", jsonObject));
        setUserCate(JsonUtils.getInt("userCate", jsonObject));
        // The token info is always replaced with a fresh one, whatever parseData makes of a
        // missing agoraTokenInfo object.
        LiveAgoraTokenInfo agoraTokenInfo = new LiveAgoraTokenInfo();
        agoraTokenInfo.parseData(JsonUtils.getJSONObject(jsonObject, "agoraTokenInfo"));
        setAgoraTokenInfo(agoraTokenInfo);
        JSONArray servicesArray;
        try {
            servicesArray = JsonUtils.getJSONArray(jsonObject, "services");
            // The list is replaced, not merged, so services added earlier through addService are
            // dropped. The new list is assigned only after getJSONArray returns, so an exception
            // there keeps the previous list. An exception mid-loop leaves the new list holding
            // only the entries parsed before it.
            servicesList = new ArrayList<>();
            for (int i = 0; i < servicesArray.length(); i++) {
                servicesList.add(new LiveUserServices(servicesArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The failure is only printed, and parsing carries on with the remaining keys.
            e.printStackTrace();
        }
        // Created before the has() check, so absent couplesInfo still yields a non-null, empty
        // bean.
        CouplesInfoBean couplesInfoBean = new CouplesInfoBean();
        if (jsonObject.has("couplesInfo")) {
            JSONObject cpinfo = JsonUtils.getJSONObject(jsonObject, "couplesInfo");
            couplesInfoBean.setHas(JsonUtils.getInt("has", cpinfo));
            couplesInfoBean.setCouplesAvatarUrl(JsonUtils.getString("couplesAvatarUrl", cpinfo));
            couplesInfoBean.setCouplesUid(JsonUtils.getString("couplesUid", cpinfo));
            couplesInfoBean.setCouplesType(JsonUtils.getInt("couplesType", cpinfo));
            couplesInfoBean.setEndTimeLong(JsonUtils.getLong("endTimeLong", cpinfo));
        }
        setCouplesInfoBean(couplesInfoBean);
        // Only updated when present, so an absent key keeps the earlier mute value.
        if (jsonObject.has("isMute")) {
            setIsMute(JsonUtils.getInt("isMute", jsonObject));
        }
        setBeConsumed(JsonUtils.getInt("beConsumed", jsonObject));
        // This same method parses the nested object into a fresh LiveUser, so that user may hold
        // its own beConsumedStar, as deep as the JSON nests.
        if (jsonObject.has("beConsumedStar")) {
            LiveUser star = new LiveUser();
            star.instanceFromLiveEvent(JsonUtils.getJSONObject(jsonObject, "beConsumedStar"));
            setBeConsumedStar(star);
        }
        // Set only when blindDateFxInfo exists; otherwise fxDataInfo keeps its earlier value,
        // which is null on a new object.
        if (jsonObject.has("blindDateFxInfo")) {
            FXDataInfo fxDataInfo = new FXDataInfo();
            JSONObject fxObject = JsonUtils.getJSONObject(jsonObject, "blindDateFxInfo");
            fxDataInfo.setCompany(JsonUtils.getString("company", fxObject));
            fxDataInfo.setPosition(JsonUtils.getString("position", fxObject));
            fxDataInfo.setHas(JsonUtils.getInt("has", fxObject));
            fxDataInfo.setCompanyType(JsonUtils.getInt("companyType", fxObject));
            setFxDataInfo(fxDataInfo);
        }
        if (jsonObject.has("chairNum")) {
            setChairNum(JsonUtils.getInt("chairNum", jsonObject));
        }
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public FXDataInfo getFxDataInfo() {
        return fxDataInfo;
    }

    public void setFxDataInfo(FXDataInfo fxDataInfo) {
        this.fxDataInfo = fxDataInfo;
    }

    /**
     * Chooses the medal icon once and caches it in medalUrl. With medalUrl empty, it walks
     * servicesList in order. A GUARDIAN entry takes the icon and stops. A HEARTBEAT entry
     * overwrites any earlier pick. SUPER_DIAMOND_VIP counts only when swithSVip is true and
     * nothing is picked yet. So [SUPER_DIAMOND_VIP, HEARTBEAT] ends on the heartbeat icon, and
     * [HEARTBEAT, GUARDIAN] ends on the guardian icon.
     */
    public String getMedalUrl(boolean swithSVip) {
        /*
         * 不为空就直接返回medalUrl
         */
        if (StringUtils.isEmpty(medalUrl)) {
            // Because of the cache, a later call with a different swithSVip or a changed list
            // returns the earlier icon. A call that picks nothing leaves medalUrl empty, so the
            // next call searches again.
            if (servicesList != null && servicesList.size() > 0) {
                for (int i = 0; i < servicesList.size(); i++) {
                    LiveUserServices liveUserServices = servicesList.get(i);
                    if (GUARDIAN.equals(liveUserServices.getServiceId())) {
                        medalUrl = liveUserServices.getServiceIcon();
                        /*
                        如果有守护，那么直接返回
                         */
                        break;
                    } else if (HEARTBEAT.equals(liveUserServices.getServiceId())) {
                        // No break here, so a GUARDIAN entry further on can still replace this
                        // icon.
                        medalUrl = liveUserServices.getServiceIcon();
                    } else if (swithSVip) {
                        /*
                        如果还没有获取到图标，才获取超钻
                         */
                        if (SUPER_DIAMOND_VIP.equals(liveUserServices.getServiceId())
                                && StringUtils.isEmpty(medalUrl)) {
                            // The emptiness check lets the first super-diamond icon stand and
                            // stops it from replacing a heartbeat pick.
                            medalUrl = liveUserServices.getServiceIcon();
                        }
                    }
                }
            }
        }
        // Returns medalUrl as it stands, possibly null or empty, when no service id matched.
        return medalUrl;
    }

    //是否是超级钻石会员
    public boolean isSuperDiamondVip() {
        // Scans the current servicesList on every call instead of using the cached medalUrl, so
        // addService and removeService take effect at once. A null or empty list gives false.
        if (servicesList != null && servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                LiveUserServices liveUserServices = servicesList.get(i);
                if (SUPER_DIAMOND_VIP.equals(liveUserServices.getServiceId())) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Derived only from services and independent of the isGuard field set from the isWatcher and
     * isGuard keys, so the two can disagree.
     */
    public boolean isGuardByServices() {
        if (servicesList != null && servicesList.size() > 0) {
            //先判断是否是守护，是守护直接返回
            for (int i = 0; i < servicesList.size(); i++) {
                LiveUserServices liveUserServices = servicesList.get(i);
                if (GUARDIAN.equals(liveUserServices.getServiceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    /**
     * When livePlat equals 2 this returns the agora uid from agoraTokenInfo instead of a URL, and
     * agoraTokenInfo must then be non-null. Any other value returns the stored push URL, which
     * instanceFromLiveEvent never fills.
     */
    public String getPushStreamUrlByLivePlat(int livePlat) {
        if (livePlat == 2) {
            return getAgoraTokenInfo().getAgoraUid();
        } else {
            return getPushStreamUrl();
        }
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public String getPlayStreamUrl() {
        return playStreamUrl;
    }

    /**
     * Same rule as the push lookup, but the play URL here is one that instanceFromLiveEvent does
     * fill from playUrl.
     */
    public String getPlayStreamUrlByLivePlat(int livePlat) {
        if (livePlat == 2) {
            return getAgoraTokenInfo().getAgoraUid();
        } else {
            return getPlayStreamUrl();
        }
    }

    public void setPlayStreamUrl(String playStreamUrl) {
        this.playStreamUrl = playStreamUrl;
    }

    /**
     * @return 是否是男用户
     */
    public boolean isMan() {
        // The comparison is case-sensitive, so "M" counts as neither sex. With the default "f", a
        // new object is a woman and not a man.
        return sex.equals(SEX_MAN);
    }

    /**
     * @return 是否是女用户
     */
    public boolean isWoman() {
        return sex.equals(SEX_WOMAN);
    }


    public String getLotValue() {
        return lotValue;
    }

    public void setLotValue(String lotValue) {
        this.lotValue = lotValue;
    }

    public boolean isGrayUser() {
        return isGrayUser;
    }

    public void setGrayUser(boolean grayUser) {
        this.isGrayUser = grayUser;
    }

    /**
     * Only 1 marks the user gray; for example, 2 leaves the flag false.
     */
    public void setGrayUser(int grayUser) {
        this.isGrayUser = grayUser == 1;
    }

    public boolean isBlackUser() {
        return isBlackUser;
    }

    public void setBlackUser(boolean blackUser) {
        this.isBlackUser = blackUser;
    }

    public void setBlackUser(int blackUser) {
        this.isBlackUser = blackUser == 1;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public boolean isGuard() {
        return isGuard;
    }

    public void setGuard(boolean guard) {
        isGuard = guard;
    }

    /**
     * Used by the parse for both isWatcher and isGuard; only 1 sets the flag.
     */
    public void setGuard(int guard) {
        isGuard = guard == 1;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     * Only 1 counts as followed; 0 or any other number clears the flag.
     */
    public void setHasFollow(int follow) {
        this.hasFollow = follow == 1;
    }

    /**
     * There is no boolean overload; the raw number is kept and only interpreted by getIsSilence.
     */
    public void setSilence(int silence) {
        isSilence = silence;
    }

    /**
     * 是否禁言
     */
    public boolean getIsSilence() {
        // Turns the int into a boolean on read: 1 gives true, and 0 or 2 give false.
        return isSilence == 1;
    }

    public List<LiveUserServices> getServicesList() {
        return servicesList;
    }

    /**
     * Stores the caller's list itself, so later changes on either side are shared. A null list
     * makes addService and removeService throw, while the lookup methods treat null as having no
     * services.
     */
    public void setServicesList(List<LiveUserServices> servicesList) {
        this.servicesList = servicesList;
    }

    /**
     * 单个添加特权项
     */
    public void addService(LiveUserServices services) {
        // Duplicates are judged by LiveUserServices.equals, so an equal entry is skipped. The list
        // must be non-null here.
        if (!servicesList.contains(services)) {
            this.servicesList.add(services);
        }
    }

    /**
     * 单个删除特权项
     */
    public void removeService(LiveUserServices services) {
        // List.remove drops only the first element equal to the argument.
        if (servicesList.contains(services)) {
            this.servicesList.remove(services);
        }
    }


    /**
     * These link and queue flags are local state only: instanceFromLiveEvent neither reads nor
     * resets them.
     */
    public boolean isMacLinked() {
        return isMacLinked;
    }

    public void setMacLinked(boolean macLinked) {
        isMacLinked = macLinked;
    }

    public void setMacInvited(boolean macInvited) {
        isMacInvited = macInvited;
    }

    public boolean isMacInvited() {
        return isMacInvited;
    }

    public boolean isInSubscribeQueue() {
        return isInSubscribeQueue;
    }

    public void setInSubscribeQueue(boolean inSubscribeQueue) {
        isInSubscribeQueue = inSubscribeQueue;
    }

    /**
     * The int form maps only 1 to true; the parse uses it for the isShowing key.
     */
    public void setHasShowing(int hasShowing) {
        this.hasShowing = hasShowing == 1;
    }

    public void setHasShowing(boolean showing) {
        this.hasShowing = showing;
    }

    public boolean isHasShowing() {
        return hasShowing;
    }

    /**
     * The int form maps only 1 to true, but no parse in this class calls it.
     */
    public void setHasStatus(int hasStatus) {
        this.hasStatus = hasStatus == 1;
    }

    public void setHasStatus(boolean status) {
        this.hasStatus = status;
    }

    public boolean isHasStatus() {
        return hasStatus;
    }

    public List<LiveTag> getTagList() {
        return tagList;
    }

    /**
     * Stores the given reference. The default is an empty list, so it is null only if null is
     * passed in.
     */
    public void setTagList(List<LiveTag> tagList) {
        this.tagList = tagList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Defaults to an empty string, not null, and no parse sets it.
     */
    public String getSilenceReason() {
        return silenceReason;
    }

    public void setSilenceReason(String silenceReason) {
        this.silenceReason = silenceReason;
    }

    /**
     * Raw int starting at 0, kept apart from isSilence and isMute; nothing links their values.
     */
    public int getCanSendMessage() {
        return canSendMessage;
    }

    public void setCanSendMessage(int canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    /**
     * Raw int read unconditionally from the inHnGroup key on each parse.
     */
    public int getInHnGroup() {
        return inHnGroup;
    }

    public void setInHnGroup(int inHnGroup) {
        this.inHnGroup = inHnGroup;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public String getFansScore() {
        return fansScore;
    }

    public String getLiveGuardGevel() {
        return liveGuardGevel;
    }

    public void setLiveGuardGevel(String liveGuardGevel) {
        this.liveGuardGevel = liveGuardGevel;
    }

    /**
     * Changes only when the isMute key is present during a parse.
     */
    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public int getBeConsumed() {
        return beConsumed;
    }

    public void setBeConsumed(int beConsumed) {
        this.beConsumed = beConsumed;
    }

    /**
     * Null unless a parsed event carried beConsumedStar or a caller set it.
     */
    public LiveUser getBeConsumedStar() {
        return beConsumedStar;
    }

    public void setBeConsumedStar(LiveUser beConsumedStar) {
        this.beConsumedStar = beConsumedStar;
    }

    @Override
    public String toString() {
        // Prints nested lists and beans through their own toString. beConsumedStar,
        // couplesInfoBean, fxDataInfo and both level-info beans are left out, so the nested user
        // is not printed. UsingCar has no toString of its own, so it shows its default identity
        // form.
        return "LiveUser{"
                + "isChecked=" + isChecked
                + ", age=" + age
                + ", userId='" + userId + '\''
                + ", sex='" + sex + '\''
                + ", nickname='" + nickname + '\''
                + ", nameDesc='" + nameDesc + '\''
                + ", education='" + education + '\''
                + ", educationSimpleName='" + educationSimpleName + '\''
                + ", occupation='" + occupation + '\''
                + ", avatarUrl='" + avatarUrl + '\''
                + ", coverUrl='" + coverUrl + '\''
                + ", medalUrl='" + medalUrl + '\''
                + ", pushStreamUrl='" + pushStreamUrl + '\''
                + ", playStreamUrl='" + playStreamUrl + '\''
                + ", lotValue='" + lotValue + '\''
                + ", isGrayUser=" + isGrayUser
                + ", isBlackUser=" + isBlackUser
                + ", provinceId='" + provinceId + '\''
                + ", provinceName='" + provinceName + '\''
                + ", cityId='" + cityId + '\''
                + ", cityName='" + cityName + '\''
                + ", seat='" + seat + '\''
                + ", isGuard=" + isGuard
                + ", hasFollow=" + hasFollow
                + ", isSilence=" + isSilence
                + ", canSendMessage=" + canSendMessage
                + ", silenceReason='" + silenceReason + '\''
                + ", location='" + location + '\''
                + ", address='" + address + '\''
                + ", isMacLinked=" + isMacLinked
                + ", isMacInvited=" + isMacInvited
                + ", isInSubscribeQueue=" + isInSubscribeQueue
                + ", yfScore='" + yfScore + '\''
                + ", connectedPusherCount='" + connectedPusherCount + '\''
                + ", liveTime='" + liveTime + '\''

                + ", backGroundImg='" + backGroundImg + '\''
                + ", loveTypeDetails='" + loveTypeDetails + '\''
                + ", isMatchMaker=" + isMatchMaker
                + ", isLovers=" + isLovers
                + ", uTicket=" + uTicket
                + ", account='" + account + '\''
                + ", tagList=" + tagList
                + ", maxAudienceCount='" + maxAudienceCount + '\''
                + ", hasShowing=" + hasShowing
                + ", hasStatus=" + hasStatus
                + ", guardCount=" + guardCount
                + ", servicesList=" + servicesList
                + ", loveInfoBean=" + loveInfoBean
                + ", roomId='" + roomId + '\''
                + ", brandId='" + brandId + '\''
                + ", originalUid='" + originalUid + '\''
                + ", isPusherForbiddenComment=" + isPusherForbiddenComment
                + ", isPusherShot=" + isPusherShot
                + ", pusherForbiddenCommentReason='" + pusherForbiddenCommentReason + '\''
                + ", serviceDesc='" + serviceDesc + '\''
                + ", isRealUser=" + isRealUser
                + ", upperWheatCount=" + upperWheatCount
                + ", isGuest=" + isGuest
                + ", photoFrames='" + photoFrames + '\''
                + ", wealthLevel='" + wealthLevel + '\''
                + ", usingCar=" + usingCar
                + ", agoraTokenInfo=" + agoraTokenInfo
                + ", inHnGroup=" + inHnGroup
                + ", diamondCount=" + diamondCount
                + ", fansScore='" + fansScore + '\''
                + ", tmoLetShow='" + tmoLetShow + '\''
                + ", tmoLet='" + tmoLet + '\''
                + ", tmoLetUid='" + tmoLetUid + '\''
                + '}';
    }

    /**
     * fansScore is not read from events; only this setter changes it.
     */
    public void setFansScore(String fansScore) {
        this.fansScore = fansScore;
    }

    /**
     * Plain int accessor; nothing in this class derives or parses the value.
     */
    public int getTmoLetShow() {
        return tmoLetShow;
    }

    public void setTmoLetShow(int tmoLetShow) {
        this.tmoLetShow = tmoLetShow;
    }

    public int getTmoLet() {
        return tmoLet;
    }

    public void setTmoLet(int tmoLet) {
        this.tmoLet = tmoLet;
    }

    public String getTmoLetUid() {
        return tmoLetUid;
    }

    public void setTmoLetUid(String tmoLetUid) {
        this.tmoLetUid = tmoLetUid;
    }

    /**
     * Returns 0 on a new object until a parsed event carries chairNum or the setter is called.
     */
    public int getChairNum() {
        return chairNum;
    }

    public void setChairNum(int chairNum) {
        this.chairNum = chairNum;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to the LiveUser that
     * created it. Serializing one also serializes that LiveUser, and it can only be created
     * through an outer instance, as instanceFromLiveEvent does.
     */
    public class UsingCar implements Serializable {
        private String svg;

        public String getSvg() {
            return svg;
        }

        public void setSvg(String svg) {
            this.svg = svg;
        }
    }

    /**
     * A static nested class with no outer reference. It is filled only when an event carries
     * blindDateFxInfo, with has and companyType kept as raw ints.
     */
    public static class FXDataInfo implements Serializable {
        private String position;
        private String company;
        private int has;
        private int companyType;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public int getHas() {
            return has;
        }

        public void setHas(int has) {
            this.has = has;
        }

        public int getCompanyType() {
            return companyType;
        }

        public void setCompanyType(int companyType) {
            this.companyType = companyType;
        }
    }

}
