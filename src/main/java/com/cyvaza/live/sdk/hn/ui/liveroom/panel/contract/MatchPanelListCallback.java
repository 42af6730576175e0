package com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;

import java.util.List;

/** A page of the matchmaker panel that loads its users page by page (MatchPanelRequester). */
public interface MatchPanelListCallback {

    /** The page's data (its page number tells a refresh from the next page). */
    MatchPanelData getPanelData();

    /** A page came (empty when there are no more users). */
    void onDataLoaded(List<LiveMatchPanelItemData> result);

    void onLoadFailed(String errorMessage);
}
