package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks;

/**
 * Result of moving the heartbeat activity of the seven-person room to a stage
 * (presenter.changeStage): the stage reached with the server's data, or a failure.
 */
public interface HeartbeatDialogCallback {

    void onStageChanged(int stage, Object object);

    void onStageChangeFailed();
}
