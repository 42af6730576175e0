package com.cyvaza.live.sdk.hn.ui.dialog.presenter;

/** The items of the user card's more menu (VisitCardMorePopupWindow): report, kick out, mute. */
public interface OnMoreMenuClickListener {

    void onReport();

    void onKickOut();

    void onMute();
}
