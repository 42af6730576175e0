/*
 * Represents one row of the personal profile list. viewType picks the holder, key names the row,
 * and the Object fields carry whatever that holder needs. The constructors chain, so any field a
 * constructor does not take stays null.
 */
package com.cyvaza.courtship.match.viewholder.bean;

import java.io.Serializable;

/**
 * 描述：个人资料页列表的一行。viewType 决定用哪种 holder：0 分类标题，1 纯文本，2 固定资料（年龄/城市/性别），
 * 3 分类内容，4 认证信息；content/secondary/third/gender 按 holder 的需要存放内容，key 说明这一行是什么。
 */
public class CSMPersonalCenterItemBean implements Serializable {

    /**
     * Typed as Object, so each holder has to cast to the type it expects.
     */
    public Object content;

    public Object secondary;

    public Object third;

    public Object gender;

    public String key;

    public int viewType;

    public CSMPersonalCenterItemBean(Object content, String key, int viewType) {
        this.content = content;
        this.key = key;
        this.viewType = viewType;
    }

    public CSMPersonalCenterItemBean(Object content, Object secondary, String key, int viewType) {
        this(content, key, viewType);
        this.secondary = secondary;
    }

    /**
     * The six-argument form fills every field: content and secondary through the chained
     * constructors, then third and gender here.
     */
    public CSMPersonalCenterItemBean(Object content, Object secondary, Object third, Object gender, String key, int viewType) {
        this(content, secondary, key, viewType);
        this.third = third;
        this.gender = gender;
    }
}
