package com.cyvaza.live.sdk.hn.ui.intercepter.model;

import android.app.Dialog;

/**
 * An invitation of a matchmaker (host) to a match, held back by the interceptor until shown
 * (HNMatchInviteNormalDialog, HNMatchInvitePrivatelDialog): the host's avatar and name, a
 * description, the intercept id the dialog gives back when it closes, and what answering does:
 * the response listener when there is one, else the accept / refuse routes (JSON actions).
 */
public class MatchInvite {

    /** Told of the user's answer; the dialog is passed so the listener can close it. */
    public interface ResponseListener {
        void onAccept(Dialog dialog, Object data);

        void onRefuse(Dialog dialog, Object data);
    }

    private String avatarUrl = "";
    private String hostName = "";
    private String description = "";
    private String interceptId = "";
    private String acceptRoute = "";
    private String refuseRoute = "";
    private ResponseListener responseListener;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInterceptId() {
        return interceptId;
    }

    public void setInterceptId(String interceptId) {
        this.interceptId = interceptId;
    }

    public String getAcceptRoute() {
        return acceptRoute;
    }

    public void setAcceptRoute(String acceptRoute) {
        this.acceptRoute = acceptRoute;
    }

    public String getRefuseRoute() {
        return refuseRoute;
    }

    public void setRefuseRoute(String refuseRoute) {
        this.refuseRoute = refuseRoute;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
