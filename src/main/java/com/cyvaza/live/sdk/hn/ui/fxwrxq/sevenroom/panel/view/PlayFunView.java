package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;

import java.util.List;

/** The Fx seven-person room's more menu, as its presenter (PlayFunPresenter.loadPlayFuns) sees it. */
public interface PlayFunView {

    /** The room's games came (an empty list hides them). */
    void showPlayFuns(List<HNSevenMorePlayFunItemBean> items);

    /** The room's games could not be had. */
    void hidePlayFuns();
}
