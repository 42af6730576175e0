package com.cyvaza.live.sdk.base.ui.liveroom.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * Sends a report from a live room (LIVE-API {@value #PATH}): who reports whom, the kind of report
 * (1 ads, 2 porn, 3 harassment, 4 politics, 5 other), the room, the reported user's state (1 online,
 * 2 not, 3 harassment suspect) and the uploaded snapshots [{uid, imgCode}]. The callback gets
 * null on success, else the reason it failed.
 */
public class ComplainSubmitter {

    public static final String PATH = "hylive/report/submit";

    public interface SubmitCallback {
        void onSubmitResult(String error);
    }

    public void submit(Fragment owner, String reporterId, String targetId, String reportType, String roomId,
                       String userStatus, String liveImgInfo, final SubmitCallback callback) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("直播间举报")
                .addParam("uid", nonNull(reporterId))
                .addParam("forUid", nonNull(targetId))
                .addParam("reportType", nonNull(reportType))
                .addParam("roomId", nonNull(roomId))
                .addParam("userStatus", nonNull(userStatus))
                .addParam("liveImgInfo", nonNull(liveImgInfo));
        if (owner != null) request.bind(owner);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) callback.onSubmitResult(null);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null) callback.onSubmitResult(errorInfo == null || errorInfo.isEmpty() ? "举报失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (callback != null) callback.onSubmitResult(errorInfo == null || errorInfo.isEmpty() ? "举报失败" : errorInfo);
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
