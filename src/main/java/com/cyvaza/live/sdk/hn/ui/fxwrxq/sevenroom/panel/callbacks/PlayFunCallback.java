package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callbacks;

/** Result of switching a game of the Fx seven-person room on or off (PlayFunPresenter.setPlayFunState). */
public interface PlayFunCallback {

    /** The game was switched (state 1 on, 0 off). */
    void getLiveMorePlayFunSuccess(int playFunType, int state);

    void getLiveMorePlayFunFail();
}
