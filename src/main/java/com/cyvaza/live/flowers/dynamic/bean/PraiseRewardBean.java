/*
 * Plain holder for a praise-request reward: the reward and coin amounts as strings, a float rate,
 * text, type and status. It has no parsing of its own, so callers fill it through the setters.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import java.io.Serializable;

public class PraiseRewardBean implements Serializable {

    // 奖励
    private String praiseReward;
    // 币数
    private String praiseCoin;
    // 比率
    private float praiseRate;
    // 描述
    private String praiseTextContent;
    // 类型
    private int praiseType;
    // 状态
    private int status;

    public String getPraiseCoin() {
        return praiseCoin;
    }

    public float getPraiseRate() {
        return praiseRate;
    }

    public String getPraiseReward() {
        return praiseReward;
    }

    public String getPraiseTextContent() {
        return praiseTextContent;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public int getStatus() {
        return status;
    }

    public void setPraiseCoin(String praiseCoin) {
        this.praiseCoin = praiseCoin;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setPraiseRate(float praiseRate) {
        this.praiseRate = praiseRate;
    }

    public void setPraiseReward(String praiseReward) {
        this.praiseReward = praiseReward;
    }

    public void setPraiseTextContent(String praiseTextContent) {
        this.praiseTextContent = praiseTextContent;
    }

    public void setPraiseType(int praiseType) {
        this.praiseType = praiseType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
