package com.cyvaza.live.sdk.hn.ui.dialog.presenter;

import android.content.Context;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.dialog.contract.LoversFunctionView;

import org.json.JSONObject;

/**
 * Loads what the couple-function dialog and the user card show: the user's card data (LIVE-API
 * "hylive/api/user/userinfo", as the SDK's visit card asks for it; the answer's "userInfo", or the
 * data itself, read as a LiveUser) and the pictures that explain the couple functions (from the
 * couple rules, "hnlive/api/couples/couples_direction": "diamondInstructionsUrl",
 * "normalInstructionsUrl").
 */
public class LoversFunctionPresenter {

    public static final String PATH_USER_INFO = "hylive/api/user/userinfo";
    public static final String PATH_DIRECTIONS = "hnlive/api/couples/couples_direction";

    /** The card fields the SDK asks for (the same list as the visit card). */
    private static final String USER_FIELDS = "[104,107,21,10005,10004,10001,10002,249,266,221,3,100,101,5001,50003,50002]";

    private final LoversFunctionView functionView;
    private final com.cyvaza.live.sdk.hn.ui.dialog.view.LoversFunctionView cardView;

    public LoversFunctionPresenter(LoversFunctionView view) {
        this.functionView = view;
        this.cardView = null;
    }

    public LoversFunctionPresenter(com.cyvaza.live.sdk.hn.ui.dialog.view.LoversFunctionView view) {
        this.functionView = null;
        this.cardView = view;
    }

    public void loadUserInfo(String userId, Context context) {
        UploadRequest request = HttpRequest.create(PATH_USER_INFO)
                .setRequestDesc("获取个人名片数据")
                .addParam("uid", userId == null ? "" : userId)
                .addParam("fields", USER_FIELDS);
        if (context != null) {
            request.withContext(context);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                JSONObject userJson = data.optJSONObject("userInfo");
                LiveUser user = new LiveUser();
                user.instanceFromLiveEvent(userJson != null ? userJson : data);
                if (functionView != null) {
                    functionView.updateUser(user);
                }
                if (cardView != null) {
                    cardView.bindUser(user);
                }
            }
        });
    }

    public void loadInstructionImages(Context context) {
        UploadRequest request = HttpRequest.create(PATH_DIRECTIONS).setRequestDesc("情侣规则");
        if (context != null) {
            request.withContext(context);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (functionView != null) {
                    functionView.setInstructionImages(data.optString("diamondInstructionsUrl"),
                            data.optString("normalInstructionsUrl"));
                }
            }
        });
    }
}
