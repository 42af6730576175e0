package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model;

import app.base.AbstractBuilder;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenHeartBeatsFateAwardBean;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatAwardsModel;

import java.util.List;
import java.util.Map;

/**
 * The heartbeat game's results in the Fx seven-person room, seat by seat (the data source of the
 * fate-awards grid): the 七色花 room's results (HeartbeatAwardsModel: who sits there, whom they chose,
 * "-1" nobody, and whether the two chose each other), in this room's bean.
 */
public class FateAwardsPresenter extends AbstractBuilder<HNSevenHeartBeatsFateAwardBean, FateAwardsPresenter> {

    /** selections: guest id -> chosen guest id (HeartbeatManager); seats: the screen's seats in order. */
    public void setData(Map<String, String> selections, List<LiveUser> seats) {
        clear();
        HeartbeatAwardsModel results = new HeartbeatAwardsModel();
        results.setData(selections, seats);
        for (com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenHeartBeatsFateAwardBean row : results.getItems()) {
            HNSevenHeartBeatsFateAwardBean bean = new HNSevenHeartBeatsFateAwardBean();
            HNSevenHeartBeatsFateAwardBean.SubPusherInfoBean pusher = new HNSevenHeartBeatsFateAwardBean.SubPusherInfoBean();
            pusher.setUserId(row.getSubPusher().getUserId());
            pusher.setNickname(row.getSubPusher().getNickname());
            pusher.setSex(row.getSubPusher().getSex());
            pusher.setAvatarUrl(row.getSubPusher().getAvatarUrl());
            bean.setSubPusherInfo(pusher);
            bean.setSelectedSeat(row.getSelectedId());
            bean.setSelectedIndex(row.getSelectedIndex());
            bean.setRemark(row.getAwardResult());
            if (row.getDarling() != null) {
                HNSevenHeartBeatsFateAwardBean.DarlingInfoBean darling = new HNSevenHeartBeatsFateAwardBean.DarlingInfoBean();
                darling.setUserId(row.getDarling().getUserId());
                darling.setNickname(row.getDarling().getNickname());
                darling.setSex(row.getDarling().getSex());
                darling.setAvatarUrl(row.getDarling().getAvatarUrl());
                bean.setDarlingInfo(darling);
            }
            addItem(bean);
        }
    }
}
