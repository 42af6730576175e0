/*
 * Holds twelve fields with a plain getter and setter each, five strings starting empty and seven
 * ints starting at 0; the one derived value is getKindAndStatus, which reads status alone. Setters
 * store what they are given, so a null string set here comes back as null.
 */
package flower.model;

/** One gift inside a new-user red-packet group, as read from the server's giftReceiveList. */
public class DetailInfo {

    private String avatarUrl = "";
    private int count;
    private int gender;
    private int kind;
    private int level;
    private String location = "";
    private String nickname = "";
    private String remark = "";
    private int score;
    private String signature = "";
    /**
     * status doubles as the receive id: ListInfo.isFirstItemValid treats -1 here as having none,
     * and getKindAndStatus sends it as text.
     */
    private int status;
    private int total;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** What the receive request sends for this gift: its receive id. */
    public String getKindAndStatus() {
        // Only status is used, written in decimal, so status 57 gives "57" and status -1 gives
        // "-1"; kind plays no part in the result.
        return String.valueOf(status);
    }

}
