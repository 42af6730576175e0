/*
 * Serializable holder for one function button's icon URL, label, tip, target URL, order and type.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;

/**
 * 充值/支付层的功能按钮配置信息
 */
public class LiveButtonInfo implements Serializable {
    public String iconUrl;
    public String label;
    public String tip;
    public String url;
    public int order;
    public int type;
}
