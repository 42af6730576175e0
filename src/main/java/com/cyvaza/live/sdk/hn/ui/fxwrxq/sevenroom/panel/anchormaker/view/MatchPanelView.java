package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.AnchorPanelAdapter;

import org.json.JSONObject;

/**
 * A page of the Fx seven-person room's mic-queue panel as its presenter (MatchPanelPresenter) sees it:
 * its context and room, its own list's data (null for the pages that show a shared list) and a redraw
 * of its list. It is the 七色花 room panel's page contract under the names the Fx pages use.
 */
public interface MatchPanelView extends com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.MatchPanelView {

    Context getPanelContext();

    /** The room the panel manages. */
    String getRoomId();

    /** The page's own list (its users page by page), null when it shows a shared list. */
    AnchorPanelAdapter getDataHolder();

    /** The list's data changed: show it again (or the empty view). */
    void onDataChanged();

    /** A raw answer for the page (the pages that take none ignore it). */
    void onJsonResult(JSONObject jsonObject);

    /** The page's layout goes. */
    void onLayoutDetached(FrameLayout superLayout);

    @Override
    default Context getViewContext() {
        return getPanelContext();
    }

    @Override
    default void refreshPanel() {
        onDataChanged();
    }
}
