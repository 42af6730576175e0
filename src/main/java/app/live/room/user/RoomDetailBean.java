/*
 * Plain data holder for room details with getters and setters, plus a second set of accessors
 * under other names that read and write the same fields. getRoomId and getAnnouncement share one
 * field, getStatus and getOwnerId share another, and getNickname and getTitle share a third.
 * getRoomType and getLiveType both return type. A write through either name shows through the
 * other: after setWelcome("hi"), getWelcomeText() returns "hi".
 */
package app.live.room.user;

public class RoomDetailBean {
    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    /**
     * Unlike the two int constants this one is a String, so it can be compared with getStatus() by
     * equals.
     */
    public static final String VALUE_THREE = "3";

    private int type;
    private String title;
    private String icon;
    private String cover;
    private String welcomeText;
    private String headline;
    private String announcement;
    private int count;
    private String ownerId;
    private String password;
    private String ownerName;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getCover() {
        return cover;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public String getHeadline() {
        return headline;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getCount() {
        return count;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPassword() {
        return password;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    // The names the room code reads these values by (see LiveJsonParser.parseRoomInfo).

    /** The room id (stored in announcement). */
    public String getRoomId() {
        // setAnnouncement changes the value returned here.
        return announcement;
    }

    /** Room type: 1 voice seats, 2 video seats. */
    public int getRoomType() {
        return type;
    }

    /** The live type: 1 voice, 2 video (the room type). */
    public int getLiveType() {
        return type;
    }

    /** Room status (stored in ownerId); "3" is VALUE_THREE. */
    public String getStatus() {
        // setOwnerId changes what this returns.
        return ownerId;
    }

    /** The room name shown in the top bar. */
    public String getNickname() {
        return title;
    }

    /** The welcome notice (stored in welcomeText). */
    public String getWelcome() {
        return welcomeText;
    }

    public void setWelcome(String welcome) {
        this.welcomeText = welcome;
    }

    /** The audience count (count). */
    public void setVolume(int audienceCount) {
        // This writes count, so getCount returns the value passed here.
        this.count = audienceCount;
    }
}
