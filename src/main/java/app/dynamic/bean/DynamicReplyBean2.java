/*
 * Holds one reply to a dynamic post as nine fields, each with a plain getter and setter and no
 * validation or defaults. The fields are the content, the moments and momentsId strings, the
 * reply's own revertId, the author's avatar, nickname and uid, the insert time and an int action
 * type.
 */
package app.dynamic.bean;

/**
 * 动态回复实体类
 */
public class DynamicReplyBean2 {

    private String content;
    private String moments;

    private String momentsId;

    // 当前回复ID
    private String revertId;


    private String avatar;

    /**
     * Kept as the raw String it was given; nothing here parses it or checks its format.
     */
    private String insertTime;

    /**
     * Stays 0 until setActionType is called, and any int is accepted.
     */
    private int actionType;

    private String uid;

    private String nickName;


    public int getActionType() {
        return actionType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getMoments() {
        return moments;
    }

    public String getMomentsId() {
        return momentsId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRevertId() {
        return revertId;
    }

    public String getUid() {
        return uid;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setMoments(String moments) {
        this.moments = moments;
    }

    public void setMomentsId(String momentsId) {
        this.momentsId = momentsId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRevertId(String revertId) {
        this.revertId = revertId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
