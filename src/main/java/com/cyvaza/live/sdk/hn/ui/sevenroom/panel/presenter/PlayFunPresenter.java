package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract.PlayFunView;

import org.json.JSONObject;

/**
 * Switches a game of the seven-person room on or off (LIVE-API {@value #PATH}: roomId, funType,
 * status 1 on / 0 off); the server says why when it refuses (only the anchor runs the games).
 */
public class PlayFunPresenter {

    public static final String PATH = "hylive/seven/changePlayFun";

    private final PlayFunView view;

    public PlayFunPresenter(PlayFunView view) {
        this.view = view;
    }

    /** fragment: the more menu (its parent fragment is the room page, which knows the room). */
    public void changePlayFunStatus(final Fragment fragment, final int funType, final int status) {
        String roomId = "";
        Fragment room = fragment;
        while (room != null && !(room instanceof LiveRoomFragment)) room = room.getParentFragment();
        if (room != null) roomId = ((LiveRoomFragment) room).getRoomId();
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("切换玩法")
                .addParam("roomId", roomId == null ? "" : roomId)
                .addParam("funType", String.valueOf(funType))
                .addParam("status", String.valueOf(status));
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                view.getLiveMorePlayFunSuccess(funType, data.optInt("status", status));
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (fragment != null && fragment.getContext() != null && !TextUtils.isEmpty(errorInfo)) {
                    Toast.makeText(fragment.getContext(), errorInfo, Toast.LENGTH_SHORT).show();
                }
                view.getLiveMorePlayFunFail();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }
}
