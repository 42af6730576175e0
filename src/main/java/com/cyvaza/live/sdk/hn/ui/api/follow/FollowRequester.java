/*
 * Follow and unfollow differ only in path and request description. Both go through send, which
 * builds one request carrying forUid and roomId, binds it to the activity if one is given, and
 * calls back only on success.
 */
package com.cyvaza.live.sdk.hn.ui.api.follow;

import android.app.Activity;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * Follows or unfollows a user from a room (LIVE-API hylive/user/follow, hylive/user/unfollow: forUid,
 * roomId). A refusal is shown as ApiCallback shows it; only success reaches the callback.
 */
public class FollowRequester {

    public static final String PATH_FOLLOW = "hylive/user/follow";
    public static final String PATH_UNFOLLOW = "hylive/user/unfollow";

    public void follow(Activity activity, String userId, String roomId, FollowCallback callback) {
        send(PATH_FOLLOW, "关注用户", activity, userId, roomId, callback);
    }

    public void unfollow(Activity activity, String userId, String roomId, FollowCallback callback) {
        send(PATH_UNFOLLOW, "取消关注用户", activity, userId, roomId, callback);
    }

    private void send(String path, String desc, Activity activity, final String userId, String roomId,
                      final FollowCallback callback) {
        // Null ids are sent as empty strings, so both params are always present in the request.
        UploadRequest request = HttpRequest.create(path)
                .setRequestDesc(desc)
                .addParam("forUid", userId == null ? "" : userId)
                .addParam("roomId", roomId == null ? "" : roomId);
        if (activity != null) request.bind(activity);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // The callback gets the id that was sent, not anything read from the response. A
                // null id is reported as an empty string, matching the forUid param.
                if (callback != null) callback.onSuccess(userId == null ? "" : userId);
            }
        });
    }
}
