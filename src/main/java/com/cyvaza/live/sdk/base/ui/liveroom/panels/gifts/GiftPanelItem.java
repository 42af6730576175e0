package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import android.view.View;

/**
 * One page of the gift panel's pager (gift list, backpack, ...): its view and title, and what it
 * does when its data changes or the panel opens and closes.
 */
public abstract class GiftPanelItem {

    /** The page's view (made on first use). */
    public abstract View getView();

    /** The page's tab title. */
    public abstract CharSequence getTitle();

    /** Reloads the page's data. */
    public void refresh() {
        onDataSetChanged();
    }

    /** The page's data changed: its list is redrawn. */
    public void onDataSetChanged() {
    }

    /** The panel opened. */
    public void onPanelShow() {
    }

    /** The panel closed. */
    public void onPanelDismiss() {
    }

    public void onPanelShown() {
        onPanelShow();
    }

    public void onPanelHidden() {
        onPanelDismiss();
    }
}
