/*
 * Holds the settlement figures a live room reports once a broadcast ends: income, total amount,
 * duration, start and end times as strings, room number and the user's FLLiveUserBean. It is a
 * Serializable bean with plain getters and setters and no checks, so unset ints read as 0 and
 * unset references as null.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.bean;

import java.io.Serializable;

/**
 * 文件描述：直播间结算
 */
public class FLLiveRoomCloseAnAccountBean implements Serializable {
    // 直播总收入
    private int income;
    private String roomNo;
    // 开播时间
    private String startTime;
    /**
     * totalAmount is stored apart from income; nothing here relates or checks the two values.
     */
    private int totalAmount;
    // 直播时长
    private int duration;
    private String endTime;
    // 个人详情信息
    private FLLiveUserBean user;

    public int getIncome() {
        return income;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getDuration() {
        return duration;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public FLLiveUserBean getUser() {
        return user;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setUser(FLLiveUserBean user) {
        this.user = user;
    }
}
