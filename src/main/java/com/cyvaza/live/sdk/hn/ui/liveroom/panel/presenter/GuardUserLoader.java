/*
 * Each loadGuardUsers call sends one page request and drives the GuardListCallback in a fixed
 * order. It calls onRequestStart before sending. On success it calls onTopUsersLoaded, then
 * onGuardUsersLoaded, then onRequestFinish; on either error kind it calls onLoadFailed, then
 * onRequestFinish. Top entries are built as GuardRankUser and page entries as GuardUserInfo, each
 * read from one JSON object of the reply. With no callback the request is still sent, but its
 * result is dropped.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardRankUser;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of the guards of an anchor (LIVE-API "hylive/guard/list" with anchorId, page and
 * requestId; the path is inferred, the code holds none): "guardUsers" and the top guard(s)
 * "topUsers".
 */
public class GuardUserLoader {

    public static final String PATH = "hylive/guard/list";

    private final GuardListCallback callback;

    public GuardUserLoader(GuardListCallback callback) {
        this.callback = callback;
    }

    public void loadGuardUsers(Fragment fragment, String requestId, String anchorId, int page) {
        // page is sent as decimal text, so page 2 gives "2"; a null anchorId or requestId becomes
        // an empty string.
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("守护列表")
                .addParam("anchorId", anchorId == null ? "" : anchorId)
                .addParam("page", String.valueOf(page))
                .addParam("requestId", requestId == null ? "" : requestId);
        if (fragment != null) {
            request.bind(fragment);
        }
        // onRequestStart fires before any reply can arrive, so a start is followed by one
        // onRequestFinish from either the success path or the fail path.
        if (callback != null) {
            callback.onRequestStart();
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback == null) {
                    return;
                }
                List<GuardRankUser> top = new ArrayList<>();
                // A missing or non-array "topUsers" gives an empty list, never null. Entries that
                // are not objects are skipped, so [{...}, 5, {...}] yields two users.
                JSONArray topArray = data.optJSONArray("topUsers");
                if (topArray != null) {
                    for (int i = 0; i < topArray.length(); i++) {
                        JSONObject o = topArray.optJSONObject(i);
                        if (o != null) {
                            top.add(new GuardRankUser(o));
                        }
                    }
                }
                callback.onTopUsersLoaded(top);
                // The page list is built the same way from "guardUsers" and is delivered after the
                // top users.
                List<GuardUserInfo> users = new ArrayList<>();
                JSONArray array = data.optJSONArray("guardUsers");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        if (o != null) {
                            users.add(new GuardUserInfo(o));
                        }
                    }
                }
                callback.onGuardUsersLoaded(users);
                callback.onRequestFinish();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                fail(errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                fail(errorInfo);
            }

            // Both error kinds end here after their base handler, so a failed page still closes
            // with onRequestFinish.
            private void fail(String message) {
                if (callback != null) {
                    callback.onLoadFailed(message);
                    callback.onRequestFinish();
                }
            }
        });
    }
}
