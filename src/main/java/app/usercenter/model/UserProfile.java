/*
 * Plain mutable bean for one user's profile: nickname, avatar, constellation, age, income, city,
 * occupation and more, plus a free-form JSON object. Every field starts at null or zero except
 * userType, which the constructor sets to 1. A second set of getters reads the same fields under
 * task-center names, so one instance can carry either a profile or a task. Writing a profile field
 * through its setter also changes the matching task getter.
 */
package app.usercenter.model;

import org.json.JSONObject;

/**
 * flower usercenter组件的用户信息bean
 */
public class UserProfile {

    /** 状态隐藏 */
    public static final int STATE_HIDDEN = 0;

    /** 状态显示 */
    public static final int STATE_VISIBLE = 1;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_SET = 1;

    public static final int FLAG_EXTRA = 2;

    private String nickName;        // 昵称
    private String avatarUrl;       // 主头像url
    private String constellation;   // 星座
    private int age;                // 年龄
    private int userType;
    private String company;         // 公司
    private int income;             // 收入
    private String city;            // 所在城市
    /**
     * Stored by reference. getExtraData and getGoLinkExtra both return this same object, so a
     * change made through either one is seen by the other.
     */
    private JSONObject extraData;   // 额外字段
    private String tag;
    private String hometown;        // 家乡
    private int marriageStatus;     // 婚姻状态
    private String occupation;      // 职业
    private int height;             // 身高
    private String school;          // 就读大学

    /**
     * userType starts at 1, so getAwardType reports a user mission unless setUserType changes it.
     * The int fields start at 0, which for getTaskStatus means the task is still to complete.
     */
    public UserProfile() {
        userType = 1;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getAge() {
        return age;
    }

    public int getUserType() {
        return userType;
    }

    public String getCompany() {
        return company;
    }

    public int getIncome() {
        return income;
    }

    public String getCity() {
        return city;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    public String getTag() {
        return tag;
    }

    public String getHometown() {
        return hometown;
    }

    public int getMarriageStatus() {
        return marriageStatus;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getHeight() {
        return height;
    }

    public String getSchool() {
        return school;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setMarriageStatus(int marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // A task of the task center is kept in the profile fields (MissionCenterLoader fills them);
    // the task center reads them under these names.

    /** task_name */
    public String getTaskTitle() {
        return nickName;
    }

    /** task_pic */
    public String getTaskImageUrl() {
        return avatarUrl;
    }

    /** task_rewrad_pic */
    public String getTaskIconUrl() {
        return constellation;
    }

    /** buttonStatus: 0 to complete, 1 claimable, 2 claimed */
    public int getTaskStatus() {
        // Reuses age, so setAge writes the task status. Values outside 0 to 2 are passed through
        // unchecked.
        return age;
    }

    /** task_desc */
    public String getTaskValue() {
        // Reads the same field as getAwardTitle, so a task's value text and its award dialog title
        // are always identical.
        return occupation;
    }

    /** task_desc, shown as the award dialog's title */
    public String getAwardTitle() {
        return occupation;
    }

    /** progress */
    public String getTaskCountText() {
        // Progress is kept as text in tag, and nothing here parses it.
        return tag;
    }

    /** 1 for a user mission (claimed through getUserMissionReward), 0 for the moments gift */
    public int getAwardType() {
        // Reuses userType, so the constructor's default of 1 marks every new instance as a user
        // mission.
        return userType;
    }

    /** extra.go */
    public String getGoLink() {
        // The link comes from company, so for a task object getCompany and getGoLink return the
        // same string.
        return company;
    }

    /** extra.link */
    public JSONObject getGoLinkExtra() {
        return extraData;
    }
}
