package com.cyvaza.live.sdk.base.ui.ranklist.bean;

import java.io.Serializable;

/**
 * The info part of a rank-list entry (RankOtherBean.getInfo()).
 */
public class BaseCache implements Serializable {
}
