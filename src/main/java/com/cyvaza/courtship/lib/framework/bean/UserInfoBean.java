/*
 * Holds one user's profile, session tokens, ideal-partner preferences and photo album as plain
 * fields behind getters and setters, with no validation or conversion of what is stored. Most
 * numeric-looking values, such as age, height, income, balance and the various levels, are kept as
 * strings exactly as set. The nested PhotoAlbum type can be flattened into an Android Parcel and
 * rebuilt from one, with its write method and its Parcel constructor sharing one fixed field
 * order. getNoPrefixUid is the only computed accessor: it derives its result from uid on each call
 * and caches it in a field.
 */
package com.cyvaza.courtship.lib.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import syvelio.mage.utils.StringUtils;

import java.util.ArrayList;

/**
 * Description :登录者用户信息Bean
 */

public class UserInfoBean {

    /**
     * Full string identifier; getNoPrefixUid returns it minus its first two characters, so setUid
     * also changes what that method returns.
     */
    private String uid;
    private String nickname;
    private String sex;
    private String height;
    private String avatarUrl;
    private String age;
    private String birthday;
    private String education;
    private String professional;
    private String income;
    private String mateStatus;
    private String invitationCode;
    private String provinceName;
    private String cityName;
    private String isAvatarAuth;
    private String phoneVerified;
    /**
     * Numeric id kept apart from the string uid; nothing in this class relates the two, and it
     * reads 0 until set.
     */
    private long id;
    private String userLevelImg;
    private String balance;
    private String loveTypeDetails;
    private String isShow;
    private String isFollow;
    private String utype;
    private String userLevel;
    private String wealthLevel;
    private String emceeLevel;
    private String account;
    /**
     * Primitive int, so an unset bean reports 0 rather than null.
     */
    private int isDefAvatar;
    /**
     * The class only stores the tokens; no method here reads expireTime or longExpireTime to judge
     * whether a token is still usable.
     */
    private String shortToken;
    private String longToken;
    private String imSign;//IM登录签名
    /**
     * Primitive int status that defaults to 0; this class gives its values no meaning.
     */
    private int userStatus;
    private boolean isDisplayUTicket;//是否显示用户U币
    /**
     * Stored as a long and 0 until setExpireTime is called; no unit or epoch is applied here.
     */
    private long expireTime;

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Reads a field declared further down; Java allows members in any order, so placement does not
     * affect behaviour.
     */
    public String getInRoomInfo() {
        return inRoomInfo;
    }

    public void setInRoomInfo(String inRoomInfo) {
        this.inRoomInfo = inRoomInfo;
    }

    private String inRoomInfo;
    /**
     * Paired by name only with longToken; the bean never compares it to the clock.
     */
    private long longExpireTime;

    private String authName;
    private String hasAuthPhotoUrl;

    private String loverAgeMin;//我的理想对象年龄最小值
    private String loverAgeMax;//我的理想对象年龄最大值
    private String loverHeightMin;//我的理想对象身高最小值
    private String loverHeightMax;//我的理想对象身高最大值
    private String loverProvince;//我的理想对象地区省份
    private String loverCity;//我的理想对象地区城市
    private String loverEducation;//我的理想对象学历
    private String loverRevenue;//我的理想对象月收入

    /**
     * The explicit false matches the Java default, so a freshly built bean reports no personal
     * info modified.
     */
    private boolean modifyPersonalInfo = false;     //是否填写过用户基本信息

    /**
     * The getter and setter for this flag drop the is prefix in the setter name, and the setter
     * assigns without this because its parameter name differs from the field.
     */
    private boolean isCompleteForBaseInfo; //基本信息是否填写完整
    private boolean isCompleteForMakeFrendscond; //脱单资料是否填写完整

    private String hnliveDomainName; //直播域名
    private String roomInfo; //房间信息

    private String fansNumber; //粉丝数量
    private String followNumber; //关注数量

    private String allUserGroupID; //全部IM群
    /**
     * Static constant with the value "1"; being static it belongs to no instance and is never
     * copied or reset by the setters.
     */
    public static final String USER_COUNT_TYPE_FX = "1";
    /**
     * Primitive int, so it reads 0 until setHasFxInfo stores another value.
     */
    private int hasFxInfo;
    private String fxCompanyName;
    private String fx;


    public String getHasAuthPhotoUrl() {
        return hasAuthPhotoUrl;
    }

    public void setHasAuthPhotoUrl(String hasAuthPhotoUrl) {
        this.hasAuthPhotoUrl = hasAuthPhotoUrl;
    }

    /**
     * Returns the primitive long, never null; compare with getUid, which can return null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * No trimming or checking happens here; whatever is stored is what getNoPrefixUid later cuts.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHnliveDomainName() {
        return hnliveDomainName;
    }

    public void setHnliveDomainName(String hnliveDomainName) {
        this.hnliveDomainName = hnliveDomainName;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(String followNumber) {
        this.followNumber = followNumber;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIsAvatarAuth() {
        return isAvatarAuth;
    }

    public void setIsAvatarAuth(String isAvatarAuth) {
        this.isAvatarAuth = isAvatarAuth;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoveTypeDetails() {
        return loveTypeDetails;
    }

    public void setLoveTypeDetails(String loveTypeDetails) {
        this.loveTypeDetails = loveTypeDetails;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }


    public String getShortToken() {
        return shortToken;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Returns the raw long as stored; callers must know its unit, since the bean does no
     * conversion.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLongExpireTime() {
        return longExpireTime;
    }

    public void setLongExpireTime(long longExpireTime) {
        this.longExpireTime = longExpireTime;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    /**
     * False both by default and after an explicit reset, so the two cases cannot be told apart
     * from this getter.
     */
    public boolean isModifyPersonalInfo() {
        return modifyPersonalInfo;
    }

    public void setModifyPersonalInfo(boolean modifyPersonalInfo) {
        this.modifyPersonalInfo = modifyPersonalInfo;
    }

    /**
     * Int flag, unlike most other flags here, which are strings such as isAvatarAuth and isShow;
     * read it with numeric comparison.
     */
    public int getIsDefAvatar() {
        return isDefAvatar;
    }

    public void setIsDefAvatar(int isDefAvatar) {
        this.isDefAvatar = isDefAvatar;
    }

    public String getLongToken() {
        return longToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getImSign() {
        return imSign;
    }

    public void setImSign(String imSign) {
        this.imSign = imSign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMateStatus() {
        return mateStatus;
    }

    public void setMateStatus(String mateStatus) {
        this.mateStatus = mateStatus;
    }


    public String getLoverAgeMin() {
        return loverAgeMin;
    }

    public void setLoverAgeMin(String loverAgeMin) {
        this.loverAgeMin = loverAgeMin;
    }

    public String getLoverAgeMax() {
        return loverAgeMax;
    }

    public void setLoverAgeMax(String loverAgeMax) {
        this.loverAgeMax = loverAgeMax;
    }

    public String getLoverHeightMin() {
        return loverHeightMin;
    }

    public void setLoverHeightMin(String loverHeightMin) {
        this.loverHeightMin = loverHeightMin;
    }

    public String getLoverHeightMax() {
        return loverHeightMax;
    }

    public void setLoverHeightMax(String loverHeightMax) {
        this.loverHeightMax = loverHeightMax;
    }

    public String getLoverProvince() {
        return loverProvince;
    }

    public void setLoverProvince(String loverProvince) {
        this.loverProvince = loverProvince;
    }

    public String getLoverCity() {
        return loverCity;
    }

    public void setLoverCity(String loverCity) {
        this.loverCity = loverCity;
    }

    public String getLoverEducation() {
        return loverEducation;
    }

    public void setLoverEducation(String loverEducation) {
        this.loverEducation = loverEducation;
    }

    public String getLoverRevenue() {
        return loverRevenue;
    }

    public void setLoverRevenue(String loverRevenue) {
        this.loverRevenue = loverRevenue;
    }


    public boolean isCompleteForBaseInfo() {
        return isCompleteForBaseInfo;
    }

    /**
     * Assigns the field directly because the parameter name differs, so no this prefix is needed.
     */
    public void setCompleteForBaseInfo(boolean completeForBaseInfo) {
        isCompleteForBaseInfo = completeForBaseInfo;
    }

    public boolean isCompleteForMakeFrendscond() {
        return isCompleteForMakeFrendscond;
    }

    /**
     * Same naming pattern as setCompleteForBaseInfo: the setter name omits is while the field
     * keeps it.
     */
    public void setCompleteForMakeFrendscond(boolean completeForMakeFrendscond) {
        isCompleteForMakeFrendscond = completeForMakeFrendscond;
    }

    public String getAllUserGroupID() {
        return allUserGroupID;
    }

    public void setAllUserGroupID(String allUserGroupID) {
        this.allUserGroupID = allUserGroupID;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getUserLevelImg() {
        return userLevelImg;
    }

    public void setUserLevelImg(String userLevelImg) {
        this.userLevelImg = userLevelImg;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Getter named after the field itself, so the matching setter is setDisplayUTicket.
     */
    public boolean isDisplayUTicket() {
        return isDisplayUTicket;
    }

    /**
     * Plain assignment; a bean built without calling this reports false.
     */
    public void setDisplayUTicket(boolean displayUTicket) {
        isDisplayUTicket = displayUTicket;
    }

    public String getEmceeLevel() {
        return emceeLevel;
    }

    public void setEmceeLevel(String emceeLevel) {
        this.emceeLevel = emceeLevel;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(String phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    /**
     * Reads a field declared after its accessors, which Java permits.
     */
    public String getProtectPhone() {
        return protectPhone;
    }

    public void setProtectPhone(String protectPhone) {
        this.protectPhone = protectPhone;
    }

    private String protectPhone;

    private ArrayList<PhotoAlbum> photoList;

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this bean's album; it is null until setPhotoList runs.
     */
    public ArrayList<PhotoAlbum> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setPhotoList(ArrayList<PhotoAlbum> photoList) {
        this.photoList = photoList;
    }

    /**
     * One album photo that can travel inside a Parcel; every field except the showAddIcon boolean
     * is a string, including its id and timestamps.
     */
    public static class PhotoAlbum implements Parcelable {
        private String
                id,
                insertTime,
                lastUpdateTime,
                createrId,
                lastUpdaterId,
                status,
                uid,
                photo,
                indexPhoto,
                groupPhoto;

        /**
         * Marks an entry in the album list that should show an add icon; it defaults to false and
         * is carried through a Parcel as a single byte.
         */
        private boolean showAddIcon = false;

        /**
         * Reads values back in exactly the order writeToParcel wrote them; moving, adding or
         * removing a read without the matching write shifts every later field onto the wrong
         * value.
         */
        protected PhotoAlbum(Parcel in) {
            id = in.readString();
            insertTime = in.readString();
            lastUpdateTime = in.readString();
            createrId = in.readString();
            lastUpdaterId = in.readString();
            status = in.readString();
            uid = in.readString();
            photo = in.readString();
            indexPhoto = in.readString();
            // Any nonzero byte becomes true; writeToParcel only writes 1 or 0, so a true flag
            // written as 1 reads back as true.
            showAddIcon = in.readByte() != 0;
            // groupPhoto is read last, after the flag byte, mirroring its position at the end of
            // writeToParcel.
            groupPhoto = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild PhotoAlbum objects from a Parcel and to
         * size arrays of them.
         */
        public static final Creator<PhotoAlbum> CREATOR = new Creator<PhotoAlbum>() {
            @Override
            public PhotoAlbum createFromParcel(Parcel in) {
                // Hands the Parcel to the constructor, which consumes the fields in write order.
                return new PhotoAlbum(in);
            }

            @Override
            public PhotoAlbum[] newArray(int size) {
                // Allocates an array of the requested size whose elements are all null until
                // filled.
                return new PhotoAlbum[size];
            }
        };

        public boolean isShowAddIcon() {
            return showAddIcon;
        }

        public void setShowAddIcon(boolean showAddIcon) {
            this.showAddIcon = showAddIcon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(String insertTime) {
            this.insertTime = insertTime;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public String getCreaterId() {
            return createrId;
        }

        public void setCreaterId(String createrId) {
            this.createrId = createrId;
        }

        public String getLastUpdaterId() {
            return lastUpdaterId;
        }

        public void setLastUpdaterId(String lastUpdaterId) {
            this.lastUpdaterId = lastUpdaterId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getIndexPhoto() {
            return indexPhoto;
        }

        public void setIndexPhoto(String indexPhoto) {
            this.indexPhoto = indexPhoto;
        }

        public String getGroupPhoto() {
            return groupPhoto;
        }

        public void setGroupPhoto(String groupPhoto) {
            this.groupPhoto = groupPhoto;
        }

        /**
         * Builds an empty entry: every string null and showAddIcon false, ready to be filled
         * through setters.
         */
        public PhotoAlbum() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because the written content holds only strings and a byte, with no file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the nine leading strings in a fixed order that the Parcel constructor reads
            // back one for one.
            dest.writeString(id);
            dest.writeString(insertTime);
            dest.writeString(lastUpdateTime);
            dest.writeString(createrId);
            dest.writeString(lastUpdaterId);
            dest.writeString(status);
            dest.writeString(uid);
            dest.writeString(photo);
            dest.writeString(indexPhoto);
            // Encodes the boolean as 1 for true and 0 for false, placed between indexPhoto and
            // groupPhoto to match the read side.
            dest.writeByte((byte) (showAddIcon ? 1 : 0));
            // Written last so it lines up with the final read in the Parcel constructor.
            dest.writeString(groupPhoto);
        }
    }

    public int getHasFxInfo() {
        return hasFxInfo;
    }

    public void setHasFxInfo(int hasFxInfo) {
        this.hasFxInfo = hasFxInfo;
    }

    public String getFxCompanyName() {
        return fxCompanyName;
    }

    public void setFxCompanyName(String fxCompanyName) {
        this.fxCompanyName = fxCompanyName;
    }

    public String getFx() {
        return fx;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    /**
     * Cache for getNoPrefixUid that is overwritten on every call, so it never holds a value older
     * than the current uid.
     */
    private String noPrefixUid;

    // uid without its two-character prefix
    public String getNoPrefixUid() {
        // Only a uid that StringUtils.isNotEmpty accepts is cut; for example a uid of "ab12345"
        // yields "12345", and a two-character uid yields an empty string, since substring(2,
        // length) needs a length of at least two.
        if(StringUtils.isNotEmpty(uid)) {
            noPrefixUid = uid.substring(2, uid.length());
        } else {
            // Falls back to an empty string, so callers receive "" instead of null when uid is
            // empty.
            noPrefixUid = "";
        }
        // Returns the value just computed, so a later setUid is reflected on the next call without
        // any extra invalidation step.
        return noPrefixUid;
    }
}
