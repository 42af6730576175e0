/*
 * Sends a guest's heartbeat choice for the room found by HeartbeatActivePresenter.roomIdOf. On
 * success it stores the returned game state in HeartbeatManager before reporting. On failure it
 * shows the server's message and reports failure, mirroring the stage change.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatSelectCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;

import org.json.JSONObject;

/**
 * Sends a guest's choice in the heartbeat game (LIVE-API {@value #PATH}: roomId, selectedId, "-1" for
 * nobody); the game's new state goes to HeartbeatManager.
 */
public class HeartbeatSelectPresenter {

    public static final String PATH = "hylive/seven/heartbeat/select";

    private final HeartbeatSelectCallback callback;

    public HeartbeatSelectPresenter(HeartbeatSelectCallback callback) {
        this.callback = callback;
    }

    /** fragment: the room page. */
    public void submitSelection(final Fragment fragment, String selectedId) {
        // A null or empty choice is sent as "-1", the same value StageModel.getSelectedId gives
        // when no seat is chosen.
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("心动选择")
                .addParam("roomId", HeartbeatActivePresenter.roomIdOf(fragment))
                .addParam("selectedId", selectedId == null || selectedId.isEmpty() ? "-1" : selectedId);
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // Updating before onSelectSuccess lets listeners read the new choices. Because
                // update ignores null, an answer without data leaves the stored state as it was.
                HeartbeatManager.getInstance().update(data);
                if (callback != null) callback.onSelectSuccess();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                HeartbeatActivePresenter.toast(fragment, errorInfo);
                if (callback != null) callback.onSelectFailed();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                // Logic errors take the same toast-and-fail path as transport errors.
                onError(errorCode, errorInfo);
            }
        });
    }
}
