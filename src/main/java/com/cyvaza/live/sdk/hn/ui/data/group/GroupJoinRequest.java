/*
 * Sends a join request and reports the outcome through JoinCallback. On success it passes true and
 * the parsed group list. On either kind of error it passes false and an empty list, after the base
 * callback has handled the error.
 */
package com.cyvaza.live.sdk.hn.ui.data.group;

import android.app.Activity;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks LIVE-API to join a fan group (hylive/group/join, groupId). The answer's "groupList" holds the
 * groups still offered, shown next.
 */
public class GroupJoinRequest {

    public static final String PATH_JOIN = "hylive/group/join";

    /** The join finished: isSuccess, and the groups offered next (empty on failure). */
    public interface JoinCallback {
        void onResult(boolean isSuccess, List<GroupInfo> list);
    }

    public void join(Activity activity, String groupId, final JoinCallback callback) {
        UploadRequest request = HttpRequest.create(PATH_JOIN)
                .setRequestDesc("加入群组")
                .addParam("groupId", groupId == null ? "" : groupId);
        if (activity != null) request.bind(activity);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) {
                    // If data or groupList is missing, listFromJson gets null and returns an empty
                    // list, so success never passes a null list.
                    callback.onResult(true, GroupInfo.listFromJson(data == null ? null : data.optJSONArray("groupList")));
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // super runs first, so the base ApiCallback's own error handling still happens
                // before the caller is told.
                super.onError(errorCode, errorInfo);
                if (callback != null) callback.onResult(false, new ArrayList<GroupInfo>());
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                // A logic error gets the same result as onError: false and a new empty list.
                if (callback != null) callback.onResult(false, new ArrayList<GroupInfo>());
            }
        });
    }
}
