/*
 * Holds one live-room user's profile, stream addresses, room flags and extra data. It is filled
 * either through setters or in one pass by fromJson from a server JSON object. fromJson copies
 * plain keys straight into fields and builds nested holders: a UsingCar with its SvgaExtra list,
 * the agora token info, nobility info with its auth list, and the services list. Optional blocks
 * are read only when their key is present, so fields from absent blocks keep what they held
 * before. Several integer flags become booleans by comparison with STATE_ONE, and equals and
 * hashCode both rest on the userId compared without regard to case.
 */
package com.cyvaza.common.live.protocol.model;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.protocol.model.hw.HWLiveUserIntoRoomPropMallBean;
import com.cyvaza.common.live.protocol.model.hw.HWLiveUserNobilityAuthBean;
import com.cyvaza.common.live.protocol.model.hw.HWLiveUserNobilityInfoBean;

import app.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveUser implements Serializable {

    /**
     * STATE_ONE is the "on" value for the integer flags. setHasFollow(int), setHasStatus(int),
     * setHasShowing(int), setPusherForbidden(int), isLive, isOfficialCertified, isHasCp and
     * isHasGuest all test for exactly 1, so 0, 2 or any other value means off.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;


    /**
     * isMale and isFemale compare sex with these codes. The comparison is case-sensitive, so "M"
     * matches neither.
     */
    public static final String SEX_MALE = "m";
    public static final String SEX_FEMALE = "f";
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";

    /**
     * Service ids matched against LiveUserServices.getServiceId: hasVipService looks for SERVICE_7
     * and hasService22 for SERVICE_22.
     */
    public static final String SERVICE_6 = "s6";
    public static final String SERVICE_7 = "s7";
    public static final String SERVICE_22 = "s22";

    /**
     * Selection state set only through setChecked. fromJson never touches it, and equals and
     * hashCode ignore it.
     */
    private boolean isChecked = false;

    private int age;                    //用户年龄
    private String userId;              //用户ID
    /**
     * Starts as female, so on a fresh object isFemale is true and isMale false until setSex or
     * fromJson stores another value.
     */
    private String sex = SEX_FEMALE;    //用户性别 m f
    private String gender;
    private String nickname;            //用户昵称
    private String nameDesc;
    private String avatar;              //头像URL
    private String coverUrl;            //直播间封面地址
    private String pushStreamUrl;       //推流地址
    private String playStreamUrl;       //拉流地址
    /**
     * Filled either from the integer "isFollow" through setHasFollow(int), where only 1 means
     * true, or directly through the boolean overload.
     */
    private boolean hasFollow;
    private int userLevel;              //用户等级
    /**
     * Starts as an empty string rather than null; pusherForbiddenCommentReason and serviceDesc
     * start the same way.
     */
    private String silenceReason = "";
    private boolean isMacLinked = false;
    private boolean isInSubscribeQueue = false;
    private String avatarBorder;
    private String connectedPusherCount;
    private String familyName;
    private int familyGrade;
    private String fansScore;
    private String medalImgUrl;         // 勋章图片
    private String nobilityCode;
    private String nobilityName;
    private int liveStatus;
    private String liveTime;
    private String backGroundImg;
    private String maxAudienceCount;
    private boolean hasShowing;
    private boolean hasStatus;
    private int ranking;
    /**
     * Starts as an empty list so addService and removeService work on a fresh object. fromJson
     * swaps in a new list, and setServicesList can store any list, including null. After null,
     * addService and removeService throw NullPointerException, while hasVipService and
     * hasService22 return false.
     */
    private List<LiveUserServices> servicesList = new ArrayList<LiveUserServices>(); //直播间用户所有服务列表
    private String roomId; //房间号
    private String brandId;
    private String originalUid;
    private boolean isPusherForbiddenComment;
    private boolean isPusherForbidden;
    private boolean isPusherShot;
    /**
     * Also backs getQueueIndex and setQueueIndex, so writing either name changes both.
     */
    private int seatNo;
    private String pusherForbiddenCommentReason = "";
    private String serviceDesc = "";
    private int shotCountDefault = 0;
    private boolean shotStatusDefault = false;


    /**
     * Raw integer from "isRealUser", returned unchanged by getRealUser rather than turned into a
     * boolean.
     */
    private int isRealUser;
    private int role;                   //角色
    private int upperWheatCount;        //上麦多少次

    private String officialText;        //官方认证文案
    private String hyliveGuardLevel;  // 守护等级

    private int isGuest;
    private UsingCar usingCar;

    private int pusherState;
    private int micState;
    /**
     * Null on a fresh object. fromJson always sets it through parseAgoraTokenInfo, and
     * getPlayUrlByType and getPushUrlByType dereference it when the type is 2.
     */
    private LiveAgoraTokenInfo agoraTokenInfo;
    private int diamondCount;

    private String cpStatus;
    /**
     * Value 1 means the cp block's nickname, avatar and uid were read in fromJson; isHasCp tests
     * the same value.
     */
    private int cpHas;

    /**
     * Null on a fresh object and replaced only when the JSON contains "nobilityInfo".
     */
    private HWLiveUserNobilityInfoBean nobilityInfo;
    /**
     * Value 1 means the guest nickname, avatar and uid were read; this is separate from isGuest,
     * which comes from the top-level "isGuest" key.
     */
    private int hasGuest;
    private String guestNickName;
    private String guestAvatar;
    private String guestUid;

    private String cpNickName;
    private String cpAvatar;
    private String cpUid;

    /**
     * 官方认证
     */
    private int officialCertification;
    /**
     * Read together with officialText only when officialCertification equals 1.
     */
    private String officialImgUrl; // 官方认证图片

    private boolean hasAuth;

    private String color;

    private int fansCount;

    private String fastFeed;

    private String priRole;
    private String tag;
    private String classFigure;

    private String wx;

    private HWLiveUserIntoRoomPropMallBean propMallBean;  //获取入场页面道具

    private int userCate;

    //新用户标签
    private int checkNewUser;

    /**
     * Not filled by fromJson, so it stays null until setBadgeList is called.
     */
    private ArrayList<LiveUserBadge> badgeList;

    private int pkState;

    private int onlineCount;
    private String roomTitle;

    private int fansRank;
    private int forbidType;

    public void setRole(int role) {
        this.role = role;
    }

    public int getPusherState() {
        return pusherState;
    }

    public void setPusherState(int pusherState) {
        this.pusherState = pusherState;
    }

    public String getCpStatus() {
        return cpStatus;
    }

    public void setCpStatus(String cpStatus) {
        this.cpStatus = cpStatus;
    }

    public void setCpHas(int cpHas) {
        this.cpHas = cpHas;
    }

    public int getCpHas() {
        return cpHas;
    }


    /**
     * Holds the "usingCar" data from fromJson: an svg value, an extra type and content, and a list
     * of SvgaExtra entries. fromJson always creates one, so getUsingCar is non-null after any
     * parse.
     */
    public static class UsingCar implements Serializable {
        private String svg;
        private int svgExtraType;
        private String svgExtraContent;
        private ArrayList<SvgaExtra> svgaExtraArray;

        public String getSvg() {
            return svg;
        }

        /** The car's entrance effect: its SVGA animation, named by its URL. */
        public String getEffectId() {
            return svg;
        }

        public String getSvgExtraContent() {
            return svgExtraContent;
        }

        public int getSvgExtraType() {
            return svgExtraType;
        }

        public ArrayList<SvgaExtra> getSvgaExtraArray() {
            return svgaExtraArray;
        }

        public void setSvg(String svg) {
            this.svg = svg;
        }

        public void setSvgExtraContent(String svgExtraContent) {
            this.svgExtraContent = svgExtraContent;
        }

        public void setSvgExtraType(int svgExtraType) {
            this.svgExtraType = svgExtraType;
        }

        public void setSvgaExtraArray(ArrayList<SvgaExtra> svgaExtraArray) {
            this.svgaExtraArray = svgaExtraArray;
        }

        /**
         * One element of "svgaExtraArray": type, rich text, URL and tag, each filled by fromJson
         * from the key of the same name.
         */
        public static class SvgaExtra implements Serializable {
            private int svgExtraType;
            private String svgExtraRichText;
            private String svgExtraUrl;
            private String svgExtraTag;
            public String getSvgExtraRichText() {
                return svgExtraRichText;
            }

            public String getSvgExtraTag() {
                return svgExtraTag;
            }

            public int getSvgExtraType() {
                return svgExtraType;
            }

            public String getSvgExtraUrl() {
                return svgExtraUrl;
            }

            public void setSvgExtraRichText(String svgExtraRichText) {
                this.svgExtraRichText = svgExtraRichText;
            }

            public void setSvgExtraTag(String svgExtraTag) {
                this.svgExtraTag = svgExtraTag;
            }

            public void setSvgExtraType(int svgExtraType) {
                this.svgExtraType = svgExtraType;
            }

            public void setSvgExtraUrl(String svgExtraUrl) {
                this.svgExtraUrl = svgExtraUrl;
            }
        }


    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }



    public int getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }



    public int getUpperWheatCount() {
        return upperWheatCount;
    }

    public void setUpperWheatCount(int upperWheatCount) {
        this.upperWheatCount = upperWheatCount;
    }


    /**
     * Stores the given list itself, so the caller and this user share it from then on.
     */
    public void setServicesList(List<LiveUserServices> servicesList) {
        this.servicesList = servicesList;
    }


    public int getFamilyGrade() {
        return familyGrade;
    }

    public void setFamilyGrade(int familyGrade) {
        this.familyGrade = familyGrade;
    }


    public int getUserCate() {
        return userCate;
    }

    public void setFansScore(String fansScore) {
        this.fansScore = fansScore;
    }


    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }


    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }


    public String getUserId() {
        return userId;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public String getSilenceReason() {
        return silenceReason;
    }

    public void setSilenceReason(String silenceReason) {
        this.silenceReason = silenceReason;
    }


    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMaxAudienceCount(String maxAudienceCount) {
        this.maxAudienceCount = maxAudienceCount;
    }

    public boolean isInSubscribeQueue() {
        return isInSubscribeQueue;
    }

    public void setInSubscribeQueue(boolean inSubscribeQueue) {
        isInSubscribeQueue = inSubscribeQueue;
    }

    public boolean isMacLinked() {
        return isMacLinked;
    }

    public void setMacLinked(boolean macLinked) {
        isMacLinked = macLinked;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }

    public void setAvatarBorder(String avatarBorder) {
        this.avatarBorder = avatarBorder;
    }


    public int getRole() {
        return role;
    }




    public HWLiveUserIntoRoomPropMallBean getPropMallBean() {
        return propMallBean;
    }

    public void setPropMallBean(HWLiveUserIntoRoomPropMallBean propMallBean) {
        this.propMallBean = propMallBean;
    }

    public void setRealUser(int realUser) {
        this.isRealUser = realUser;
    }

    public void setGuest(int guest) {
        // Stores the raw "isGuest" integer, which has no link to hasGuest or the guest nickname
        // fields.
        isGuest = guest;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public int getMicState() {
        return micState;
    }

    public int getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    /**
     * The user's place in the seat queue; the same value as seatNo (the server sends it as "seatNo").
     */
    public int getQueueIndex() {
        return seatNo;
    }

    /**
     * Writes seatNo, so a later getSeatNo returns this value too.
     */
    public void setQueueIndex(int queueIndex) {
        this.seatNo = queueIndex;
    }

    public boolean isPusherForbiddenComment() {
        return isPusherForbiddenComment;
    }

    public void setPusherForbiddenComment(boolean pusherForbiddenComment) {
        this.isPusherForbiddenComment = pusherForbiddenComment;
    }

    public void setPusherForbidden(boolean pusherForbidden) {
        this.isPusherForbidden = pusherForbidden;
    }

    public boolean isPusherForbidden() {
        return isPusherForbidden;
    }

    public boolean isPusherShot() {
        return isPusherShot;
    }

    public void setPusherShot(boolean pusherShot) {
        isPusherShot = pusherShot;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getFansScore() {
        return fansScore;
    }

    /**
     * Returns the list itself, so a caller's add or remove changes this user's services directly.
     */
    public List<LiveUserServices> getServicesList() {
        return servicesList;
    }

    /**
     * Skips a service already in the list. contains relies on LiveUserServices.equals, which that
     * class does not override, so only the same object counts as a duplicate; two services parsed
     * separately with equal ids are both added.
     */
    public void addService(LiveUserServices service) {
        if (!servicesList.contains(service)) {
            servicesList.add(service);
        }
    }

    /**
     * Removes one occurrence found by the same reference comparison; a service not in the list
     * leaves it unchanged.
     */
    public void removeService(LiveUserServices service) {
        if (servicesList.contains(service)) {
            servicesList.remove(service);
        }
    }

    /**
     * Scans for a service whose id equals SERVICE_7 and returns false for a null or empty list.
     * Because the constant is on the left of equals, a service with a null id is simply passed
     * over.
     */
    public boolean hasVipService() {
        if (servicesList != null && servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                if (SERVICE_7.equals(servicesList.get(i).getServiceId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Same scan as hasVipService, but looking for SERVICE_22.
     */
    public boolean hasService22() {
        if (servicesList != null && servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                if (SERVICE_22.equals(servicesList.get(i).getServiceId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }



    /**
     * Only exactly 1 counts as followed; 0, 2 or a negative value all store false.
     */
    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow == STATE_ONE;
    }


    public int getPkState() {
        return pkState;
    }

    public void setPkState(int pkState) {
        this.pkState = pkState;
    }


    public LiveAgoraTokenInfo getAgoraTokenInfo() {
        return agoraTokenInfo;
    }

    public String getOriginalUid() {
        return this.originalUid;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public void setHyliveGuardLevel(String hyliveGuardLevel) {
        this.hyliveGuardLevel = hyliveGuardLevel;
    }

    public void setAgoraTokenInfo(LiveAgoraTokenInfo agoraTokenInfo) {
        this.agoraTokenInfo = agoraTokenInfo;
    }

    /**
     * Copies a server user object into this instance in a fixed order. Keys read unconditionally
     * overwrite their fields with whatever JsonUtils yields for them. The familyInfo, nobilitRole,
     * nobilityInfo, myUserGuest, cpInfo and officialCertification blocks are read only when
     * present, so calling fromJson again on the same object keeps the first call's block values
     * whenever the second JSON lacks that block. roomId, coverUrl, liveStatus and badgeList are
     * not touched here.
     */
    public void fromJson(JSONObject json) {
        setUserId(JsonUtils.getString("uid", json));
        setSex(JsonUtils.getString("sex", json));
        setGender(JsonUtils.getString("gender", json));
        setAvatar(JsonUtils.getString("avatar", json));
        setNickname(JsonUtils.getString("nickName", json));
        setPlayStreamUrl(JsonUtils.getString("playUrl", json));
        // isFollow arrives as an integer and goes through setHasFollow(int), so only 1 becomes
        // true.
        setHasFollow(JsonUtils.getInt("isFollow", json));
        setAge(JsonUtils.getInt("age", json));

        // The explicit default of 0 is used when checkNewUser is not in the JSON.
        setCheckNewUser(JsonUtils.getInt("checkNewUser", json, 0));
        setHasShowing(JsonUtils.getInt("isShowing", json));
        setRealUser(JsonUtils.getInt("isRealUser", json));
        setGuest(JsonUtils.getInt("isGuest", json));
        setUpperWheatCount(JsonUtils.getInt("upperWheatCount", json));
        setAvatarBorder(JsonUtils.getString("avatarBorder", json));
        setHasAuth(JsonUtils.getBoolean("hasAuth", json));

        // usingCar
        JSONObject usingCar = JsonUtils.getJsonObject(json, "usingCar");
        // A UsingCar is built and stored whether or not the JSON holds a "usingCar" object, so
        // callers get a holder rather than null.
        UsingCar uc = new UsingCar();
        uc.setSvg(JsonUtils.getString("svg", usingCar));
        uc.setSvgExtraContent(JsonUtils.getString("svgExtraContent", usingCar));
        uc.setSvgExtraType(JsonUtils.getInt("svgExtraType", usingCar));
        // role is read here as an integer; parseAgoraTokenInfo later reads the same key again, as
        // a string, for the token info.
        setRole(JsonUtils.getInt("role", json));
        // This list is always attached to the car, and is empty if no extra could be read.
        ArrayList<UsingCar.SvgaExtra> svgaExtraArray = new ArrayList<>();
        JSONArray svgaExtraArr = JsonUtils.getJsonArray(usingCar, "svgaExtraArray");
        // Any exception inside the loop, such as org.json's JSONException for an element that is
        // not an object, ends it silently. Extras read before the failure stay in the list and
        // later ones are dropped.
        try {
            for (int i = 0; i < svgaExtraArr.length(); i++) {
                JSONObject extra = svgaExtraArr.getJSONObject(i);
                UsingCar.SvgaExtra extraSvga = new UsingCar.SvgaExtra();
                extraSvga.setSvgExtraType(JsonUtils.getInt("svgExtraType", extra));
                extraSvga.setSvgExtraRichText(JsonUtils.getString("svgExtraRichText", extra));
                extraSvga.setSvgExtraUrl(JsonUtils.getString("svgExtraUrl", extra));
                extraSvga.setSvgExtraTag(JsonUtils.getString("svgExtraTag", extra));
                svgaExtraArray.add(extraSvga);
            }
        } catch (Exception e) {
        }

        uc.setSvgaExtraArray(svgaExtraArray);
        setUsingCar(uc);
        setUserLevel(JsonUtils.getInt("userLevel", json));
        // The token info is read from this same top-level object rather than a nested block, so it
        // shares the uid and role keys with the user fields.
        setAgoraTokenInfo(parseAgoraTokenInfo(json));

        // Family grade and name change only when "familyInfo" exists; otherwise earlier values
        // stay.
        if (json.has("familyInfo")) {
            JSONObject familyInfo = JsonUtils.getJsonObject(json, "familyInfo");
            setFamilyGrade(JsonUtils.getInt("grade", familyInfo));
            setFamilyName(JsonUtils.getString("name", familyInfo));
        }
        if (json.has("nobilitRole")) {
            JSONObject nobilitRole = JsonUtils.getJsonObject(json, "nobilitRole");
            setMedalImgUrl(JsonUtils.getString("imgUrlMedal", nobilitRole));
            setNobilityCode(JsonUtils.getString("code", nobilitRole));
            setNobilityName(JsonUtils.getString("name", nobilitRole));
        }

        // A fresh info bean replaces any earlier one whenever the key is present, even if its auth
        // list turns out empty.
        if (json.has("nobilityInfo")) {
            HWLiveUserNobilityInfoBean infoBean = new HWLiveUserNobilityInfoBean();
            JSONObject nobilityInfo = JsonUtils.getJsonObject(json, "nobilityInfo");
            infoBean.setCode(JsonUtils.getInt("code", nobilityInfo));
            infoBean.setImgUrl(JsonUtils.getString("imgUrl", nobilityInfo));
            List<HWLiveUserNobilityAuthBean> authBeanList = new ArrayList<>();
            JSONArray auths = JsonUtils.getJsonArray(nobilityInfo, "auths");
            // Each auth is parsed in its own try block, so a malformed element is printed and
            // skipped while later ones are still added. With no auths, the bean gets an empty
            // list.
            int length = auths.length();
            if (length > 0) {
                for (int i = 0; i < length; i++)
                    try {
                        JSONObject authsJson = auths.getJSONObject(i);
                        HWLiveUserNobilityAuthBean authBean = new HWLiveUserNobilityAuthBean();
                        authBean.setCode(JsonUtils.getInt("code", authsJson));
                        authBean.setName(JsonUtils.getString("name", authsJson));
                        authBean.setAuthType(JsonUtils.getInt("authType", authsJson));
                        authBean.setDefaultStatus(JsonUtils.getInt("defaultStatus", authsJson));
                        authBean.setHasAuth(JsonUtils.getInt("hasAuth", authsJson));
                        // An authType other than 0 or 1 sets no switchStatus, leaving whatever the
                        // auth bean holds by default.
                        if (authBean.getAuthType() == 0) { // authType=0 时不存在switchStatus，手动置为0
                            authBean.setSwitchStatus(0);
                        } else if (authBean.getAuthType() == 1) {
                            authBean.setSwitchStatus(JsonUtils.getInt("switchStatus", authsJson));
                        }
                        authBean.setDesc(JsonUtils.getString("desc", authsJson));
                        authBean.setEnableImgUrl(JsonUtils.getString("enableImgUrl", authsJson));
                        authBean.setDisEnableImgUrl(JsonUtils.getString("disEnableImgUrl", authsJson));
                        authBeanList.add(authBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
            infoBean.setAuths(authBeanList);
            setNobilityInfo(infoBean);
        }
        // 游客信息
        if (json.has("myUserGuest")) {
            JSONObject guestInfo = JsonUtils.getJsonObject(json, "myUserGuest");
            // If "hasGuest" is absent, the hasGuest value from an earlier call or setter decides
            // whether the guest fields below are read.
            if (guestInfo.has("hasGuest")) {
                setHasGuest(JsonUtils.getInt("hasGuest", guestInfo));
            }
            // Guest nickname, avatar and uid are read only when hasGuest is 1; otherwise they keep
            // their previous values.
            if (getHasGuest() == STATE_ONE) {
                setGuestNickName(JsonUtils.getString("guestNickName", guestInfo));
                setGuestAvatar(JsonUtils.getString("guestAvatar", guestInfo));
                setGuestUid(JsonUtils.getString("guestUid", guestInfo));
            }
        }

        if (json.has("cpInfo")) {
            JSONObject cpInfo = JsonUtils.getJsonObject(json, "cpInfo");
            // Same pattern as the guest block: a missing "has" keeps the previous cpHas, which
            // then gates the cp fields.
            if (cpInfo.has("has")) {
                setCpHas(JsonUtils.getInt("has", cpInfo));
            }
            if (getCpHas() == STATE_ONE) {
                setCpNickName(JsonUtils.getString("cpNickName", cpInfo));
                setCpAvatar(JsonUtils.getString("cpAvatar", cpInfo));
                setCpUid(JsonUtils.getString("cpUid", cpInfo));
            }
        }
        if (json.has("officialCertification")) {
            JSONObject officialCertification = JsonUtils.getJsonObject(json, "officialCertification");
            if (officialCertification.has("has")) {
                setOfficialCertification(JsonUtils.getInt("has", officialCertification, 0));
            }
            // Image URL and text are read only for certification value 1; for any other value they
            // keep their earlier contents.
            if (getOfficialCertification() == STATE_ONE) {
                setOfficialImgUrl(JsonUtils.getString("imgUrl", officialCertification));
                setOfficialText(JsonUtils.getString("text", officialCertification));
            }
        }


        // A new list replaces the old one before any element is read, so earlier services are
        // dropped even when the array is empty. A JSONException from an element leaves only the
        // services parsed before it.
        try {
            JSONArray sa = JsonUtils.getJsonArray(json, "services");
            servicesList = new ArrayList<LiveUserServices>();
            for (int i = 0; i < sa.length(); i++) {
                servicesList.add(new LiveUserServices(sa.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setHyliveGuardLevel(JsonUtils.getString("hyliveGuardLevel", json));
        setUserCate(JsonUtils.getInt("userCate", json));
    }

    public void setCheckNewUser(int checkNewUser) {
        this.checkNewUser = checkNewUser;
    }

    public int getCheckNewUser() {
        return checkNewUser;
    }

    public String getPusherForbiddenCommentReason() {
        return pusherForbiddenCommentReason;
    }

    public void setPusherForbiddenCommentReason(String reason) {
        this.pusherForbiddenCommentReason = reason;
    }

    public void setUsingCar(UsingCar usingCar) {
        this.usingCar = usingCar;
    }

    public int getHasGuest() {
        return hasGuest;
    }

    public UsingCar getUsingCar() {
        return usingCar;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setOfficialCertification(int officialCertification) {
        this.officialCertification = officialCertification;
    }

    public void setHasGuest(int hasGuest) {
        this.hasGuest = hasGuest;
    }

    public int getOfficialCertification() {
        return officialCertification;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }


    public HWLiveUserNobilityInfoBean getNobilityInfo() {
        return nobilityInfo;
    }

    public void setNobilityInfo(HWLiveUserNobilityInfoBean nobilityInfo) {
        this.nobilityInfo = nobilityInfo;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserCate(int userCate) {
        this.userCate = userCate;
    }

    public String getGuestNickName() {
        return guestNickName;
    }

    public void setGuestNickName(String guestNickName) {
        this.guestNickName = guestNickName;
    }

    public String getGuestAvatar() {
        return guestAvatar;
    }

    public void setGuestAvatar(String guestAvatar) {
        this.guestAvatar = guestAvatar;
    }

    public String getGuestUid() {
        return guestUid;
    }

    public String getCpNickName() {
        return cpNickName;
    }

    public void setCpNickName(String cpNickName) {
        this.cpNickName = cpNickName;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public String getCpUid() {
        return cpUid;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public void setGuestUid(String guestUid) {
        this.guestUid = guestUid;
    }

    public String getOfficialImgUrl() {
        return officialImgUrl;
    }

    public void setOfficialImgUrl(String officialImgUrl) {
        this.officialImgUrl = officialImgUrl;
    }

    public String getOfficialText() {
        return officialText;
    }

    public void setOfficialText(String officialText) {
        this.officialText = officialText;
    }

    public String getConnectedPusherCount() {
        return connectedPusherCount;
    }

    public void setConnectedPusherCount(String connectedPusherCount) {
        this.connectedPusherCount = connectedPusherCount;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHasShowing(boolean hasShowing_) {
        this.hasShowing = hasShowing_;
    }

    public void setHasStatus(boolean hasStatus) {
        this.hasStatus = hasStatus;
    }

    /**
     * Integer overload: only 1 sets the status flag, and any other value clears it.
     */
    public void setHasStatus(int hasStatus) {
        this.hasStatus = hasStatus == STATE_ONE;
    }

    public boolean isHasStatus() {
        return hasStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNobilityName() {
        return nobilityName;
    }

    public void setNobilityName(String nobilityName) {
        this.nobilityName = nobilityName;
    }

    public String getMedalImgUrl() {
        return medalImgUrl;
    }

    public void setNobilityCode(String nobilityCode) {
        this.nobilityCode = nobilityCode;
    }

    public void setMedalImgUrl(String medalImgUrl) {
        this.medalImgUrl = medalImgUrl;
    }

    /**
     * Integer overload: 1 sets the forbidden flag, and any other value clears it.
     */
    public void setPusherForbidden(int forbidden) {
        this.isPusherForbidden = forbidden == STATE_ONE;
    }

    /***
     * 性别
     *
     * @return
     */
    public boolean isMale() {
        // If sex was set to null, through setSex or fromJson, this throws NullPointerException.
        return sex.equals(SEX_MALE);
    }

    /**
     * Case-sensitive like isMale, so a sex other than exactly "m" or "f" makes both return false.
     */
    public boolean isFemale() {
        return sex.equals(SEX_FEMALE);
    }

    public int getRealUser() {
        return isRealUser;
    }

    /**
     * 官方认证信息
     *
     * @return
     */
    public boolean isOfficialCertified() {
        return getOfficialCertification() == STATE_ONE;
    }

    public boolean isHasCp() {
        return getCpHas() == STATE_ONE;
    }

    public boolean isHasGuest() {
        return getHasGuest() == STATE_ONE;
    }

    public String getBackGroundImg() {
        return backGroundImg;
    }

    public void setBackGroundImg(String backGroundImg) {
        this.backGroundImg = backGroundImg;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }


    public void setShotCountDefault(int shotCountDefault) {
        this.shotCountDefault = shotCountDefault;
    }

    public int getShotCountDefault() {
        return shotCountDefault;
    }

    public void setShotStatusDefault(boolean isDefault) {
        this.shotStatusDefault = isDefault;
    }

    public boolean getShotStatusDefault() {
        return shotStatusDefault;
    }

    /**
     * A badge with a code, text and image, filled by parseJson. fromJson does not build badges, so
     * they reach a user only through setBadgeList.
     */
    public static class LiveUserBadge {
        private int code;
        private String text;
        private String img;

        public int getCode() {
            return code;
        }

        public String getImg() {
            return img;
        }

        public String getText() {
            return text;
        }

        /**
         * Overwrites all three fields from the "code", "img" and "text" keys, each read
         * independently of the others.
         */
        public void parseJson(JSONObject json) {
            setCode(JsonUtils.getInt("code", json));
            setImg(JsonUtils.getString("img", json));
            setText(JsonUtils.getString("text", json));
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up here.
     */
    public void setBadgeList(ArrayList<LiveUserBadge> badgeList) {
        this.badgeList = badgeList;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public String getNobilityCode() {
        return nobilityCode;
    }

    public ArrayList<LiveUserBadge> getBadgeList() {
        return badgeList;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * 解析agora信息
     *
     * @param json
     * @return
     */
    public LiveAgoraTokenInfo parseAgoraTokenInfo(JSONObject json) {
        // Builds a new token info from top-level keys of the given object, without changing this
        // user. "uid" fills both the agora uid and the plain uid, role is taken as a string, and
        // the token comes from the key "agoraToekn" as written.
        LiveAgoraTokenInfo tokenInfo = new LiveAgoraTokenInfo();
        tokenInfo.setAppName(JsonUtils.getString("appName", json));
        tokenInfo.setAgoraUid(JsonUtils.getString("uid", json));
        tokenInfo.setUid(JsonUtils.getString("uid", json));
        tokenInfo.setAgoraToken(JsonUtils.getString("agoraToekn", json));
        tokenInfo.setChannelName(JsonUtils.getString("channelName", json));
        tokenInfo.setRole(JsonUtils.getString("role", json));
        return tokenInfo;
    }

    public boolean isLive() {
        // True only for liveStatus 1. fromJson never sets liveStatus, so it comes only from
        // setLiveStatus.
        return liveStatus == STATE_ONE;
    }

    public String getMaxAudienceCount() {
        return maxAudienceCount;
    }

    public void setLiveTime(String time) {
        this.liveTime = time;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the same avatar field as getAvatar.
     */
    public String getAvatarUrl() {
        return avatar;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public String getPlayStreamUrl() {
        return playStreamUrl;
    }

    public void setPlayStreamUrl(String playStreamUrl) {
        this.playStreamUrl = playStreamUrl;
    }

    /**
     * Type 2 returns the agora uid from agoraTokenInfo instead of a URL, and any other type
     * returns playStreamUrl. For example, getPlayUrlByType(1) gives the play URL. Type 2 throws
     * NullPointerException while agoraTokenInfo is still null.
     */
    public String getPlayUrlByType(int type) {
        return type == 2 ? getAgoraTokenInfo().getAgoraUid() : getPlayStreamUrl();
    }

    /**
     * Mirrors getPlayUrlByType: type 2 gives the agora uid, and any other type gives
     * pushStreamUrl.
     */
    public String getPushUrlByType(int type) {
        return type == 2 ? getAgoraTokenInfo().getAgoraUid() : getPushStreamUrl();
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public boolean isHasShowing() {
        return hasShowing;
    }

    /**
     * Integer overload used by fromJson with "isShowing"; only 1 means showing.
     */
    public void setHasShowing(int hasShowing) {
        this.hasShowing = hasShowing == STATE_ONE;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * Two users are equal when their userIds match ignoring case, so "AbC" equals "abc". A null
     * obj, an object of another type, or a null userId gives false, unless obj is this same
     * instance.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveUser)) {
            return false;
        }
        LiveUser item = (LiveUser) obj;
        // equalsIgnoreCase returns false for a null argument, so a user whose userId is null
        // matches only itself.
        return userId != null && userId.equalsIgnoreCase(item.getUserId());
    }

    /**
     * Hashes userId like String.hashCode, but first folds each character through upper and then
     * lower case, the same fold equalsIgnoreCase applies, so ids equal under equals hash alike.
     * For example, "Ab" and "aB" both give 31 * 97 + 98 = 3105, and a null userId gives 0.
     * Changing userId while the object sits in a hash-based collection changes its hash, and the
     * collection can then no longer find it.
     */
    @Override
    public int hashCode() {
        if (userId == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < userId.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(userId.charAt(i)));
        }
        return h;
    }

    /**
     * Prints only part of the fields; usingCar and agoraTokenInfo appear through their own
     * toString.
     */
    @Override
    public String toString() {
        return "LiveUser{isChecked=" + isChecked + ", age=" + age + ", userId='" + userId + "', sex='" + sex
                + "', nickname='" + nickname + "', nameDesc='" + nameDesc + "', avatar='" + avatar
                + "', coverUrl='" + coverUrl + "', pushStreamUrl='" + pushStreamUrl + "', playStreamUrl='"
                + playStreamUrl + "', hasFollow=" + hasFollow + ", silenceReason='" + silenceReason
                + "', isMacLinked=" + isMacLinked + ", isInSubscribeQueue=" + isInSubscribeQueue
                + ", connectedPusherCount='" + connectedPusherCount + "', liveTime='" + liveTime
                + "', backGroundImg='" + backGroundImg + "', maxAudienceCount='" + maxAudienceCount
                + "', hasShowing=" + hasShowing + ", hasStatus=" + hasStatus + ", servicesList=" + servicesList
                + ", roomId='" + roomId + "', brandId='" + brandId + "', originalUid='" + originalUid
                + "', isPusherForbiddenComment=" + isPusherForbiddenComment + ", isPusherShot=" + isPusherShot
                + ", pusherForbiddenCommentReason='" + pusherForbiddenCommentReason + "', serviceDesc='"
                + serviceDesc + "', isRealUser=" + isRealUser + ", upperWheatCount=" + upperWheatCount
                + ", isGuest=" + isGuest + ", usingCar=" + usingCar + ", agoraTokenInfo=" + agoraTokenInfo
                + ", diamondCount=" + diamondCount + ", fansScore='" + fansScore + "'}";
    }


    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getHyliveGuardLevel() {
        return hyliveGuardLevel;
    }

    public String getFastFeed() {
        return fastFeed;
    }

    public void setFastFeed(String fastFeed) {
        this.fastFeed = fastFeed;
    }

    public String getPriRole() {
        return priRole;
    }

    public void setPriRole(String priRole) {
        this.priRole = priRole;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassFigure() {
        return classFigure;
    }

    public void setClassFigure(String classFigure) {
        this.classFigure = classFigure;
    }

    public int getFansRank() {
        return fansRank;
    }

    public void setFansRank(int fansRank) {
        this.fansRank = fansRank;
    }

    public int getForbidType() {
        return forbidType;
    }

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }


    /** The user's tag line (e.g. constellation), a region's province and city: set by call-room users. */
    private String giftTag;
    /**
     * Like giftTag and roomCover, set only through setters; fromJson does not read it.
     */
    private String extraDesc;
    private String roomCover;

    public String getGiftTag() {
        return giftTag;
    }

    public void setGiftTag(String giftTag) {
        this.giftTag = giftTag;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }
}
