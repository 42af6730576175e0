package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract;

import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;

import java.util.List;

/** The seven-person room's more menu, as its presenter (MorePresenter) sees it. */
public interface SevenMoreView {

    /** The room's games came (an empty list hides them). */
    void showPlayFuns(List<HNSevenMorePlayFunItemBean> playFuns);

    /** The room's games could not be had. */
    void hidePlayFuns();
}
