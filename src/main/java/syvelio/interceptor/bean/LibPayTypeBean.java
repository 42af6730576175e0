/*
 * Serializable description of one payment method: a string id with a display name, icon, subtitle,
 * description, remark and extra text, all behind plain accessors.
 */
package syvelio.interceptor.bean;

import java.io.Serializable;

public class LibPayTypeBean implements Serializable
{

    /**
     * The codes are Strings, so compare them with id using equals, not ==.
     */
    public static final String CODE_0 = "0";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_6 = "6";

    /**
     * id is a String so it can be matched against the CODE constants.
     */
    private String id;          // 字符串的支付方式

    private String name;        // 支付名

    private String icon;        // 图标

    private String subtitle;    // 副标题

    private String description; // 描述

    private String remark;      // 额外文字

    /**
     * extra is a free-form string; this class gives it no structure.
     */
    private String extra;       // 额外信息


    public String getRemark() {
        return remark;
    }

    public String getExtra() {
        return extra;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
