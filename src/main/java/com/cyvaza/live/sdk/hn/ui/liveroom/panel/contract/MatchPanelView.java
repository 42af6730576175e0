package com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract;

import android.content.Context;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;

/**
 * A page of the matchmaker panel as its presenter sees it: its context, its list's data (null for
 * pages that show a shared list), and a redraw of its list.
 */
public interface MatchPanelView {

    Context getViewContext();

    default MatchPanelData getPanelData() {
        return null;
    }

    /** getPanelData, under the name the viewer's page uses. */
    default MatchPanelData createPresenter() {
        return getPanelData();
    }

    /** The list's data changed: show it again (or the empty view). */
    void refreshPanel();
}
