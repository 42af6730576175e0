/*
 * Sends the anchor's request to move the heartbeat game to a stage. On success it first stores the
 * returned state in HeartbeatManager, whose update broadcasts to open dialogs, then tells the
 * callback. On failure it shows the server's message and reports failure. Its two static helpers,
 * room-id lookup and toast, are shared with HeartbeatSelectPresenter.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatDialogCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;

import org.json.JSONObject;

/**
 * Moves the room's heartbeat game to a stage (the anchor runs it; LIVE-API {@value #PATH}: roomId,
 * stage); the game's new state goes to HeartbeatManager, the stage to the dialog.
 */
public class HeartbeatActivePresenter {

    public static final String PATH = "hylive/seven/heartbeat/stage";

    private final HeartbeatDialogCallback callback;

    public HeartbeatActivePresenter(HeartbeatDialogCallback callback) {
        this.callback = callback;
    }

    /** fragment: the room page. */
    public void changeStage(final Fragment fragment, final int stage) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("心动现场阶段")
                .addParam("roomId", roomIdOf(fragment))
                .addParam("stage", String.valueOf(stage));
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // This runs before the callback, so a dialog that reads the manager in
                // onStageChanged already sees the new stage and choices.
                HeartbeatManager.getInstance().update(data);
                // The reported stage is the server's, falling back to the requested stage when the
                // answer has no "stage".
                if (callback != null) callback.onStageChanged(data.optInt("stage", stage), data);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                toast(fragment, errorInfo);
                if (callback != null) callback.onStageChangeFailed();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                // Routing logic errors through onError makes both kinds of failure toast and
                // report alike.
                onError(errorCode, errorInfo);
            }
        });
    }

    /**
     * Walks up the parent fragments to the first LiveRoomFragment. With no such ancestor or an
     * empty id, it falls back to the manager's attached room, which is "" if attach never ran.
     */
    static String roomIdOf(Fragment fragment) {
        Fragment f = fragment;
        while (f != null && !(f instanceof LiveRoomFragment)) f = f.getParentFragment();
        String id = f == null ? null : ((LiveRoomFragment) f).getRoomId();
        return id == null || id.isEmpty() ? HeartbeatManager.getInstance().getRoomId() : id;
    }

    /**
     * Without a context or with an empty message, nothing is shown.
     */
    static void toast(Fragment fragment, String message) {
        if (fragment != null && fragment.getContext() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
