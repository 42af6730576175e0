/*
 * Sends one request per call and passes the answer to the view in two steps: first the anchor
 * summary, then either the recommendation grid or the call that hides it. Both failure paths hide
 * the grid and pass the message to the callback when one is given.
 */
package com.cyvaza.live.sdk.hn.ui.liveover.presenter;

import android.content.Context;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.liveover.contract.LiveOverCallback;
import com.cyvaza.live.sdk.hn.ui.liveover.contract.LiveOverView;
import com.cyvaza.live.sdk.hn.ui.liveover.model.RecommendUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the summary of a live that ended (LIVE-API "hylive/liveOverInfo", with roomId and
 * orderSource; the path is inferred from the page, the code holds none): the anchor's numbers
 * ("liveTime", "connectedPusherCount", "maxAudienceCount", "yfScore", under "userInfo" or at the
 * top) and the users to recommend ("recommendList").
 */
public class LiveOverPresenter {

    public static final String PATH = "hylive/liveOverInfo";

    private final LiveOverView view;

    public LiveOverPresenter(LiveOverView view) {
        this.view = view;
    }

    public void requestLiveOverInfo(final LiveOverCallback callback, String roomId, String orderSource) {
        // Null ids are sent as empty strings, so both parameters are always present.
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("直播结束信息")
                .addParam("roomId", roomId == null ? "" : roomId)
                .addParam("orderSource", orderSource == null ? "" : orderSource);
        // The request gets a context only when the view object is itself a Context; otherwise it
        // is sent without one.
        if (view instanceof Context) {
            request.withContext((Context) view);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject json) {
                JSONObject userJson = json.optJSONObject("userInfo");
                // The four numbers come from "userInfo" when it is present, else from the top
                // level of the answer. The user's other fields are filled only in the first case.
                JSONObject summary = userJson != null ? userJson : json;
                LiveUser user = new LiveUser();
                if (userJson != null) {
                    user.instanceFromLiveEvent(userJson);
                }
                // A missing number becomes an empty string.
                user.setLiveTime(summary.optString("liveTime"));
                user.setConnectedPusherCount(summary.optString("connectedPusherCount"));
                user.setMaxAudienceCount(summary.optString("maxAudienceCount"));
                user.setYfScore(summary.optString("yfScore"));
                view.showLiveUser(user);

                ArrayList<RecommendUser> recommends = new ArrayList<>();
                // Array entries that are not objects are skipped. An absent or empty list, or one
                // made only of such entries, hides the grid.
                JSONArray array = json.optJSONArray("recommendList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        if (o != null) {
                            recommends.add(new RecommendUser(o));
                        }
                    }
                }
                if (recommends.isEmpty()) {
                    view.hideRecommend();
                } else {
                    view.showRecommendList(recommends);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Both failure paths do the same thing: hide the grid, then report the message to
                // the callback when one was given.
                super.onError(errorCode, errorInfo);
                view.hideRecommend();
                if (callback != null) {
                    callback.onRequestError(errorInfo);
                }
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                view.hideRecommend();
                if (callback != null) {
                    callback.onRequestError(errorInfo);
                }
            }
        });
    }
}
