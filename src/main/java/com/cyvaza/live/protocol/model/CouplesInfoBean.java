/*
 * Holds one user's couple record as plain fields with getters and setters and no parsing of its
 * own, so the code that builds it must fill each field through the setters.
 */
package com.cyvaza.live.protocol.model;

import java.io.Serializable;

/**
 * 情侣对象
 */

public class CouplesInfoBean implements Serializable {

    private int has;// 是否有情侣
    private String couplesUid;// 情侣Uid
    private int couplesType;    //情侣类型
    private String couplesAvatarUrl;// 情侣头像
    /**
     * Kept as a long with no unit conversion here; the setter stores the value exactly as given.
     */
    private long endTimeLong;// 情侣过期时间

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public String getCouplesUid() {
        return couplesUid;
    }

    public void setCouplesUid(String couplesUid) {
        this.couplesUid = couplesUid;
    }

    public String getCouplesAvatarUrl() {
        return couplesAvatarUrl;
    }

    public void setCouplesAvatarUrl(String couplesAvatarUrl) {
        this.couplesAvatarUrl = couplesAvatarUrl;
    }

    public int getCouplesType() {
        return couplesType;
    }

    public void setCouplesType(int couplesType) {
        this.couplesType = couplesType;
    }
}
