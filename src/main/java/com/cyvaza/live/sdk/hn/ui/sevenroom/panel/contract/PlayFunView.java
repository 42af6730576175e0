package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract;

/** One game of the more menu, as its presenter (PlayFunPresenter) sees it. */
public interface PlayFunView {

    /** The game was switched (status 1 on, 0 off). */
    void getLiveMorePlayFunSuccess(int funType, int status);

    void getLiveMorePlayFunFail();
}
