/*
 * Serializable holder for the scores of a finished room: the total, this player's score and the
 * partner's score, each an int that stays 0 until set.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user;

import java.io.Serializable;

/**
 * 房间结束
 */
public class FLRoomEndSorceBean implements Serializable {

    /**
     * 总分
     */
    private int totalScore;

    /**
     * 玩家 分数
     */
    private int userScore;

    /**
     * 对方玩家分数
     */
    private int partnerScore;

    public int getTotalScore() {
        return totalScore;
    }

    public int getUserScore() {
        return userScore;
    }

    public int getPartnerScore() {
        return partnerScore;
    }

    /**
     * Each setter stores its value independently; nothing checks that userScore and partnerScore
     * relate to totalScore.
     */
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setPartnerScore(int partnerScore) {
        this.partnerScore = partnerScore;
    }
}
