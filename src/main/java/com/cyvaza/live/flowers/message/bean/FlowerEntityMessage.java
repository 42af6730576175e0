/*
 * Chat message entity that adds profile details (age, province, city, constellation, novice and
 * VIP flags) and an in-memory photo album list. Of the added fields, only isVip carries
 * @DatabaseField, so ORMLite persists none of the others. updateMessage extends the base update by
 * turning off storage for messages whose chat name is not FlowerChat.
 */
package com.cyvaza.live.flowers.message.bean;

import com.j256.ormlite.field.DatabaseField;
import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;
import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息体
 */
public class FlowerEntityMessage extends MiddleBaseEntityMessage<FlowerEntityMessage> {


    /**
     * 年龄
     */
    private String age;
    /**
     * 所在城市
     */
    private String cityName;
    /**
     * 星座
     */
    private String constellation;
    /**
     * 是否开通了vip
     */
    @DatabaseField
    private int isVip;
    /**
     * 新手
     */
    private int novice;
    /**
     * 所在省份
     */
    private String provinceName;

    /**
     * 数据库中不存储这个字段
     */
    private List<FSPhotoAlbumBean> photoAlbumBeanList = new ArrayList<>();

    public String getAge() {
        return age;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConstellation() {
        return constellation;
    }

    /**
     * 获取vip开通状态
     */
    public int getIsVip() {
        return isVip;
    }

    /**
     * 获取是否是新手
     */
    public int getNovice() {
        return novice;
    }

    public List<FSPhotoAlbumBean> getPhotoAlbumBeanList() {
        // Returns the same list instance for the object's whole lifetime, because the setter below
        // refills this list rather than replacing it.
        return photoAlbumBeanList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * 设置vip开通状态
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * 设置是否是新手
     */
    public void setNovice(int novice) {
        this.novice = novice;
    }

    public void setPhotoAlbumBeanList(List<FSPhotoAlbumBean> photoAlbumBeanList) {
        // Copying into the existing list keeps references held by earlier getter callers in sync.
        // Passing null makes addAll throw a NullPointerException.
        this.photoAlbumBeanList.clear();
        this.photoAlbumBeanList.addAll(photoAlbumBeanList);
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public void updateMessage(FlowerEntityMessage newMessage) {
        super.updateMessage(newMessage);
        // 不属于FlowerChat的消息，不需要存数据库
        if (!getChatName().equals("FlowerChat")) {
            setNeedStore(false);
        }
    }

}
