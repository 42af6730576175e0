/*
 * Holds a user's nobility as a serializable bean: its level code, its badge image and its list of
 * privileges, which starts out as an empty list rather than null.
 */
package com.cyvaza.common.live.protocol.model.hw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's nobility: its level code, its badge image and its privileges.
 */
public class HWLiveUserNobilityInfoBean implements Serializable {

    private int code;
    private String imgUrl;
    private List<HWLiveUserNobilityAuthBean> auths = new ArrayList<>();

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public List<HWLiveUserNobilityAuthBean> getAuths() { return auths; }
    /**
     * A null list is stored as a new empty list, so this setter never leaves the field null.
     */
    public void setAuths(List<HWLiveUserNobilityAuthBean> auths) { this.auths = auths == null ? new ArrayList<HWLiveUserNobilityAuthBean>() : auths; }
}
