package com.cyvaza.live.sdk.base.ui.common.guard;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * Follows a user from a room, the first step before guarding them (LIVE-API hylive/user/follow: forUid,
 * roomId). A refusal is shown as ApiCallback shows it; only success reaches the callback.
 */
public class GuardRequester {

    public static final String PATH_FOLLOW = "hylive/user/follow";

    public void request(Object owner, String userId, String roomId, final GuardCallback callback) {
        HttpRequest.create(PATH_FOLLOW).setRequestDesc("关注用户").bind(owner)
                .addParam("forUid", userId == null ? "" : userId)
                .addParam("roomId", roomId == null ? "" : roomId)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        if (callback != null) callback.onSuccess(data.optString("msg", "关注成功"));
                    }
                });
    }
}
