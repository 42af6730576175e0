package com.cyvaza.common.live.protocol.model.hw;

import java.io.Serializable;

/**
 * One privilege of a user's nobility: its code and name, its type (0 always on, 1 switchable),
 * whether the user has it and its switch state, a description and the icons when on and off.
 */
public class HWLiveUserNobilityAuthBean implements Serializable {

    private int code;
    private String name;
    private int authType;
    private int defaultStatus;
    private int hasAuth;
    private int switchStatus;
    private String desc;
    private String enableImgUrl;
    private String disEnableImgUrl;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAuthType() { return authType; }
    public void setAuthType(int authType) { this.authType = authType; }
    public int getDefaultStatus() { return defaultStatus; }
    public void setDefaultStatus(int defaultStatus) { this.defaultStatus = defaultStatus; }
    public int getHasAuth() { return hasAuth; }
    public void setHasAuth(int hasAuth) { this.hasAuth = hasAuth; }
    public int getSwitchStatus() { return switchStatus; }
    public void setSwitchStatus(int switchStatus) { this.switchStatus = switchStatus; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getEnableImgUrl() { return enableImgUrl; }
    public void setEnableImgUrl(String enableImgUrl) { this.enableImgUrl = enableImgUrl; }
    public String getDisEnableImgUrl() { return disEnableImgUrl; }
    public void setDisEnableImgUrl(String disEnableImgUrl) { this.disEnableImgUrl = disEnableImgUrl; }
}
