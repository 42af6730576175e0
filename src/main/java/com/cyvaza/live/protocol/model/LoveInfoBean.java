/*
 * Plain Serializable holder for a partner's nickname and uid, set and read only through its
 * accessors, with no parsing of its own.
 */
package com.cyvaza.live.protocol.model;

import java.io.Serializable;

/**
 * 情侣信息
 */

public class LoveInfoBean implements Serializable {
    private String loversNickName;       //情人昵称
    private String loversUid;        //情人UID


    public String getLoversNickName() {
        return loversNickName;
    }

    public void setLoversNickName(String loversNickName) {
        this.loversNickName = loversNickName;
    }

    public String getLoversUid() {
        return loversUid;
    }

    public void setLoversUid(String loversUid) {
        this.loversUid = loversUid;
    }

}
