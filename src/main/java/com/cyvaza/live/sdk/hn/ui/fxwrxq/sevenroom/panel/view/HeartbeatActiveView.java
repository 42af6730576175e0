package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view;

/**
 * The heartbeat game's choosing dialog of the Fx seven-person room, as its presenter
 * (HeartbeatActivePresenter.submitStage) sees it.
 */
public interface HeartbeatActiveView {

    /** The choice was taken: the dialog closes. */
    void onClose();

    /** The choosing is over for this guest (the server refused the choice): the dialog goes. */
    void onDismiss();
}
