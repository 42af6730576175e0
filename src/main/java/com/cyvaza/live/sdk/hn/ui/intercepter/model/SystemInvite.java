package com.cyvaza.live.sdk.hn.ui.intercepter.model;

import com.cyvaza.live.protocol.model.LiveUser;

/**
 * A system invitation to a room, shown to a user (HNLiveSystemInvitForUserLayer): the inviting
 * anchor, title, subtitle, the accept button's text, the seconds before it accepts by itself, and
 * the action run on accepting (acceptData, a JSON action).
 */
public class SystemInvite {

    private LiveUser anchor;
    private String title = "";
    private String subtitle = "";
    private String buttonText = "";
    private int countdown;
    private String acceptData = "";

    public LiveUser getAnchor() {
        return anchor;
    }

    public void setAnchor(LiveUser anchor) {
        this.anchor = anchor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /** Seconds before the invitation is accepted by itself. */
    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getAcceptData() {
        return acceptData;
    }

    public void setAcceptData(String acceptData) {
        this.acceptData = acceptData;
    }
}
