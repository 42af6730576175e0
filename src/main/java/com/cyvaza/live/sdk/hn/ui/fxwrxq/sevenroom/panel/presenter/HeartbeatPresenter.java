package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callback.HeartbeatDialogCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatActivePresenter;

/**
 * Moves the Fx seven-person room's heartbeat game to a step (the anchor runs it): the 七色花 room's
 * request (HeartbeatActivePresenter, LIVE-API hylive/seven/heartbeat/stage), told to the Fx dialogs'
 * callback (onResult with the step reached, then onFinish; onFinish alone when it fails).
 */
public class HeartbeatPresenter extends HeartbeatActivePresenter {

    public HeartbeatPresenter(final HeartbeatDialogCallback callback) {
        super(new com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatDialogCallback() {
            @Override
            public void onStageChanged(int stage, Object object) {
                if (callback == null) return;
                callback.onResult(stage, object);
                callback.onFinish();
            }

            @Override
            public void onStageChangeFailed() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /** fragment: the room page. */
    public void requestStep(Fragment fragment, int step) {
        changeStage(fragment, step);
    }
}
