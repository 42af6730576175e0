package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.ScreenSubPresenter;

import java.util.List;

/**
 * The Fx seven-person room's screen (its room's getScreenPresenter): the seats and who sits on them
 * (the 七色花 room's ScreenSubPresenter), as the heartbeat game's stage (the seats a guest chooses
 * from) and as its results' screen data (ScreenFateAwardData).
 */
public class SevenScreenPresenter extends ScreenSubPresenter implements ScreenFateAwardData {

    public SevenScreenPresenter(LiveRoomContext room) {
        super(room);
    }

    /** The seats a guest chooses from in the heartbeat game. */
    public List<LiveUser> getStageData() {
        return getScreenUsers();
    }

    @Override
    public List<LiveUser> getFateAwards() {
        return getScreenUsers();
    }
}
