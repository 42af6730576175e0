/*
 * Holds a user bean with three strings for welcome message, notice and room name, read and written
 * through plain accessors with no checks or defaults; each stays null until its setter runs.
 */
package app.live.room.user;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;

public class LiveUserHolder {
    private FLLiveUserBean user;
    private String welcomeMessage;
    private String notice;
    private String roomName;

    public FLLiveUserBean getUser() {
        return user;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public String getNotice() {
        return notice;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setUser(FLLiveUserBean user) {
        this.user = user;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

}
