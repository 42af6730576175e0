package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view.HeartbeatActiveView;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatSelectCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatSelectPresenter;

/**
 * Sends a guest's choice in the Fx seven-person room's heartbeat game: the 七色花 room's request
 * (HeartbeatSelectPresenter, LIVE-API hylive/seven/heartbeat/select); a taken choice closes the
 * dialog (onClose). A refused one leaves it open to choose again (the request shows why).
 */
public class HeartbeatActivePresenter extends HeartbeatSelectPresenter {

    public HeartbeatActivePresenter(final HeartbeatActiveView view) {
        super(new HeartbeatSelectCallback() {
            @Override
            public void onSelectSuccess() {
                if (view != null) view.onClose();
            }

            @Override
            public void onSelectFailed() {
            }
        });
    }

    /** fragment: the room page; selectedId: the chosen guest, "-1" for nobody. */
    public void submitStage(Fragment fragment, String selectedId) {
        submitSelection(fragment, selectedId);
    }
}
