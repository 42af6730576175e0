package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model;

import app.base.AbstractBuilder;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenHeartBeatsFateAwardBean;

import java.util.List;
import java.util.Map;

/**
 * The heartbeat game's results in the Fx seven-person room, seat by seat (the data source of the
 * fate-awards grid): who sits there, whom they chose (seat and user, "-1" nobody) and whether the two
 * chose each other.
 */
public class FateAwardsPresenter extends AbstractBuilder<HNSevenHeartBeatsFateAwardBean, FateAwardsPresenter> {

    /** selections: guest id -> chosen guest id (HeartbeatManager); seats: the screen's seats in order. */
    public void setData(Map<String, String> selections, List<LiveUser> seats) {
        clear();
        if (seats == null) return;
        for (LiveUser seat : seats) {
            HNSevenHeartBeatsFateAwardBean bean = new HNSevenHeartBeatsFateAwardBean();
            HNSevenHeartBeatsFateAwardBean.SubPusherInfoBean pusher = new HNSevenHeartBeatsFateAwardBean.SubPusherInfoBean();
            pusher.setUserId(seat.getUserId());
            pusher.setNickname(seat.getNickName());
            pusher.setSex(seat.getSex());
            pusher.setAvatarUrl(seat.getAvatarUrl());
            bean.setSubPusherInfo(pusher);
            String chosen = selections == null || seat.getUserId() == null ? null : selections.get(seat.getUserId());
            bean.setSelectedSeat(chosen == null ? "" : chosen);
            bean.setSelectedIndex(-1);
            if (chosen != null && !chosen.isEmpty()) {
                HNSevenHeartBeatsFateAwardBean.DarlingInfoBean darling = new HNSevenHeartBeatsFateAwardBean.DarlingInfoBean();
                darling.setUserId(chosen);
                for (int i = 0; i < seats.size(); i++) {
                    LiveUser other = seats.get(i);
                    if (chosen.equals(other.getUserId())) {
                        bean.setSelectedIndex(i);
                        darling.setNickname(other.getNickName());
                        darling.setSex(other.getSex());
                        darling.setAvatarUrl(other.getAvatarUrl());
                    }
                }
                bean.setDarlingInfo(darling);
                boolean mutual = !"-1".equals(chosen) && seat.getUserId().equals(selections.get(chosen));
                bean.setRemark(mutual ? "牵手成功" : "");
            }
            addItem(bean);
        }
    }
}
