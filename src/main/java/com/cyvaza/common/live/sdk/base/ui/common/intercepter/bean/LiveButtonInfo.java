/*
 * Plain serializable holder for one button's icon, title, label, type, sort order and URL, with
 * public fields and no behaviour.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;

public class LiveButtonInfo implements Serializable {
    /**
     * 图标
     */
    public String icon;
    /**
     * 标题
     */
    public String title;
    /**
     * 文字
     */
    public String label;
    /**
     * 类型
     */
    public int type;
    /**
     * 排序
     */
    public int sortOrder;
    /**
     * 链接
     */
    public String url;
}
