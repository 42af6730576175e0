package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.MatchPanelView;

/**
 * Keeps a page of the matchmaker panel up to date: while attached, a change of the room's users
 * and seats (the room's screen update, {@value #ACTION_SCREEN_UPDATE}) redraws the page's list.
 */
public class MatchPanelPresenter {

    public static final String ACTION_SCREEN_UPDATE = "com.cyvaza.live.room.screen.ui.update";

    private final MatchPanelView view;
    private final int subPageType;
    private Context registeredOn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_SCREEN_UPDATE.equals(intent.getAction()) && registeredOn != null) {
                view.refreshPanel();
            }
        }
    };

    public MatchPanelPresenter(MatchPanelView view, int subPageType) {
        this.view = view;
        this.subPageType = subPageType;
    }

    /** The page's list kind (-1 .. 3, as the panel's tabs number them). */
    public int getSubPageType() {
        return subPageType;
    }

    public void attach() {
        Context context = view == null ? null : view.getViewContext();
        if (context == null || registeredOn != null) return;
        registeredOn = context.getApplicationContext();
        LocalBroadcastManager.getInstance(registeredOn).registerReceiver(receiver, new IntentFilter(ACTION_SCREEN_UPDATE));
    }

    public void detach() {
        if (registeredOn == null) return;
        LocalBroadcastManager.getInstance(registeredOn).unregisterReceiver(receiver);
        registeredOn = null;
    }
}
