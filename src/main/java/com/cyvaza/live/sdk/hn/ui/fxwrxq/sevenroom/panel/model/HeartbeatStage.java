package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.StageModel;

import java.util.List;

/**
 * The seats a guest of the Fx seven-person room chooses from in the heartbeat game (the data source
 * of the choosing grid): the 七色花 room's StageModel under the names the Fx dialog uses.
 */
public class HeartbeatStage extends StageModel {

    /** The seats anew; reset drops the choice. */
    public void setStages(List<LiveUser> seats, boolean reset) {
        setData(seats, reset);
    }

    /** The chosen seat's position, -1 when none. */
    public int getSelectedIndex() {
        return getSelectedPosition();
    }

    /** The chosen guest's id, "-1" when none. */
    public String getSelectedStage() {
        return getSelectedId();
    }
}
