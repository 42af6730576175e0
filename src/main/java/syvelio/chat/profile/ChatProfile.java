package syvelio.chat.profile;

/**
 * The sender of a chat message as a tap on its avatar gives it to the page: uid, platform, nickname, avatar.
 */
public class ChatProfile
{
    private String uid;
    private String platform;
    private String nickname;
    private String avatar;

    public ChatProfile()
    {
    }

    public ChatProfile(String uid, String platform, String nickname, String avatar)
    {
        this.uid = uid;
        this.platform = platform;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
