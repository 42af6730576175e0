/*
 * Wraps four room-management POST requests, one per method. Each is built with the caller's
 * context and a description label and is sent without waiting for the result. Every handler shows
 * the server's error message as a short toast after the base error handling. Success is silent
 * except when sendPusherStatus takes someone off a seat.
 */
package app.live.room.mic;

import android.content.Context;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.ui.util.ToastUtils;

import org.json.JSONObject;

/**
 * LiveRoom 远程 API 调用集合
 */
public class LiveRoomRemoteApi {

    /**
     * 主播抱人上麦/下麦
     *
     * @param status  "1" 为下麦
     */
    public void sendPusherStatus(Context context, String roomId, String uid, String status) {
        // status is sent as given; only the value "1" is interpreted on the client.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/pusher/apply_pusher_status")
                .setContext(context)
                .setDescription("主播抱人上麦/下麦：" + status)
                .addParam("roomId", roomId)
                .addParam("uid", uid)
                .addParam("status", status);
        request.send(new LiveResponseHandler2() {
            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {
                // Any other status succeeds without a toast.
                if ("1".equals(status)) { //下麦，提醒下麦成功
                    ToastUtils.showShortToast(context, "下座成功");
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // The base handler runs first, then msg is shown as is, so whatever text the
                // server returns reaches the user.
                super.onError(statusCode, msg);
                ToastUtils.showShortToast(context, msg);
            }
        });
    }

    /**
     * 主播接口主动结束本次直播
     */
    public void endRoom(Context context, String roomId, String endBlackUser) {
        // endBlackUser is passed through under the parameter name closeStatus.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/end_room")
                .setContext(context)
                .setDescription("主播关播")
                .addParam("roomId", roomId)
                .addParam("closeStatus", endBlackUser);
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                ToastUtils.showShortToast(context, msg);
            }


            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {

            }
        });
    }

    /**
     * 超管关闭直播间
     */
    public void forceEndRoom(Context context, String roomId) {
        // Uses a separate special-admin path and sends only the room id.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/special/sa/live_end_room")
                .setContext(context)
                .setDescription("超管关闭直播间")
                .addParam("roomId", roomId);
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                ToastUtils.showShortToast(context, msg);
            }

            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {

            }
        });
    }

    /**
     * 主播踢人
     */
    public void kickUser(Context context, String roomId, String uid) {
        // The target goes out as shotUid and is also appended to the description label.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/shot_off_user")
                .setContext(context)
                .setDescription("主播踢人：" + uid)
                .addParam("roomId", roomId)
                .addParam("shotUid", uid);
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                ToastUtils.showShortToast(context, msg);
            }

            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {

            }
        });
    }

}
