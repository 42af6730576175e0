package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardInfoCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardLevelHelper;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Loads the guard information of an anchor (LIVE-API "hylive/guard/info"; the path is inferred,
 * the code holds none): the keys of extraData (anchor and room ids as the room passed them) are
 * the request's parameters; the answer is read as a GuardLevelHelper.
 */
public class GuardUserPresenter {

    public static final String PATH = "hylive/guard/info";

    private final GuardInfoCallback callback;

    public GuardUserPresenter(GuardInfoCallback callback) {
        this.callback = callback;
    }

    public void loadGuardInfo(JSONObject extraData) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("守护信息");
        if (extraData != null) {
            Iterator<String> keys = extraData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.addParam(key, String.valueOf(extraData.opt(key)));
            }
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) {
                    callback.showGuardInfo(new GuardLevelHelper(data));
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                if (callback != null) {
                    callback.onLoadError(errorInfo);
                }
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                if (callback != null) {
                    callback.onLoadError(errorInfo);
                }
            }
        });
    }
}
