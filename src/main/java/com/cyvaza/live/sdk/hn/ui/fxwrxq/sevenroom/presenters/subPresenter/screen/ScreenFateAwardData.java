package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.List;

/**
 * The Fx seven-person room's screen data as the heartbeat game's results read it
 * (LiveRoomContext.getScreenData): the seats in order, whose choices the fate-awards dialog shows.
 */
public interface ScreenFateAwardData {

    /** The screen's seats in order (an empty seat is a user without id). */
    List<LiveUser> getFateAwards();
}
