package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * Invites users of a partner app ("jy" or "bh") into a blind-date room: the server sends them a
 * signed invitation (type "outsideInvit", roomId, time, sign), which opens the room in this app
 * (HNLiveRoomListFragment reads it). LIVE-API "hylive/api/invite/outside_invite" with platform,
 * roomId and inviteType; the path is inferred, the code holds none. The result is told as a toast.
 */
public class InvitePresenter {

    public static final String PATH = "hylive/api/invite/outside_invite";

    /** The panel that asks; the requests live as long as it does. */
    private final Object owner;

    public InvitePresenter(Object owner) {
        this.owner = owner;
    }

    public void sendInvite(final Fragment fragment, String platform, String roomId, String inviteType) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("站外邀请")
                .addParam("platform", platform == null ? "" : platform)
                .addParam("roomId", roomId)
                .addParam("inviteType", inviteType == null ? "" : inviteType);
        request.bind(fragment != null ? fragment : owner);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                toast(fragment, data.optString("msg", "邀请已发送"));
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                toast(fragment, TextUtils.isEmpty(errorInfo) ? "邀请发送失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                toast(fragment, TextUtils.isEmpty(errorInfo) ? "邀请发送失败" : errorInfo);
            }
        });
    }

    private static void toast(Fragment fragment, String text) {
        if (fragment != null && fragment.getContext() != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(fragment.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
