/*
 * Turns one parsed RecommendUser into the display values a card needs, through from: numbers
 * become strings and a single location is picked. photoCount is the only value from does not fill;
 * it must be set separately and stays 0 otherwise.
 */
package com.cyvaza.courtship.match.bean;

import java.io.Serializable;

/**
 * 描述：男士“推荐”页的一张卡片：被推荐的女士的头像、昵称、年龄、地区、在线状态和相册张数
 */
public class RecommendItemEntity implements Serializable {

    private String userId = "";
    private String nickName = "";
    private String avatarUrl = "";
    /** 年龄，没有时为 "" */
    private String age = "";
    private String address = "";
    /** 年龄和地区都没有时显示的文字（交友宣言） */
    private String fallbackInfo = "";
    /** "1" 在线（在直播间交友中），"0" 不在线 */
    private String onlineStatus = "0";
    private int photoCount;

    /**
     * 由推荐列表接口的一项做成卡片
     */
    public static RecommendItemEntity from(RecommendResponse.RecommendUser user) {
        RecommendItemEntity item = new RecommendItemEntity();
        // A null user gives a card of defaults, with empty strings and onlineStatus "0".
        if (user == null) {
            return item;
        }
        item.userId = user.getPrefixUid();
        item.nickName = user.getNickName();
        item.avatarUrl = user.getAvatarUrl();
        // A zero or negative age becomes "". For example, 0 gives "" and 26 gives "26".
        item.age = user.getAge() > 0 ? String.valueOf(user.getAge()) : "";
        // City is preferred, and area is used only when city is empty. getCity is not null after
        // parsing, because first returns "" when no key matches.
        item.address = !user.getCity().isEmpty() ? user.getCity() : user.getArea();
        item.fallbackInfo = user.getDescription();
        // Only talkStatus 1 maps to "1"; any other value shows as offline.
        item.onlineStatus = user.getTalkStatus() == 1 ? "1" : "0";
        return item;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAge() {
        return age;
    }

    public String getAddress() {
        return address;
    }

    public String getFallbackInfo() {
        return fallbackInfo;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
}
