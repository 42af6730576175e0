package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callback;

/**
 * Result of moving the heartbeat activity of the seven-person room to a step
 * (HeartbeatPresenter.requestStep): the step reached with the server's data, or the end of the
 * request (success or not).
 */
public interface HeartbeatDialogCallback {

    void onResult(int step, Object data);

    void onFinish();
}
