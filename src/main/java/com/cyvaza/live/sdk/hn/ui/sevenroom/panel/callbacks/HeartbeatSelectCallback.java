package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks;

/** Result of submitting the heartbeat selection of the seven-person room. */
public interface HeartbeatSelectCallback {

    void onSelectSuccess();

    void onSelectFailed();
}
