package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callbacks;

import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract.PlayFunView;

/**
 * Result of switching a game of the Fx seven-person room on or off (PlayFunPresenter.setPlayFunState,
 * which hands on to the 七色花 room's PlayFunPresenter: this is its PlayFunView).
 */
public interface PlayFunCallback extends PlayFunView {

    /** The game was switched (state 1 on, 0 off). */
    void getLiveMorePlayFunSuccess(int playFunType, int state);

    void getLiveMorePlayFunFail();
}
