/*
 * Extends UserInfo with two chat-list fields, an integer VIP flag and a boolean pin flag, both
 * stored and returned as given with no checks.
 */
package com.cyvaza.live.flowers.message.bean;

import app.live.messageservice.model.UserInfo;

public class FlowerChatUser extends UserInfo {

    /**
     * 是否开通vip
     */
    private int isVip;

    /**
     * 是否是置顶
     */
    private boolean stick;

    public FlowerChatUser() {
    }

    public int getIsVip() {
        return isVip;
    }


    public boolean isStick() {
        return stick;
    }



    /**
     * 设置vip开通状态
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }



    public void setStick(boolean isStick) {
        this.stick = isStick;
    }
}
