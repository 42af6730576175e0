/*
 * Sends a room heartbeat request on a fixed schedule. scheduleHeartBeat posts heartBeatTask to run
 * 30 seconds later, and each run tries one request and then reposts itself 5 seconds on while the
 * handler is set. sendHeartBeat posts roomId, uid, sign and the current user token. On success it
 * resets failCount and passes the response to the callback. The handler, task and callback are
 * shared fields, and stopHeartBeat clears them, which ends the repost loop.
 */
package app.live.room.heartbeat2;

import android.os.Handler;

import com.didiglobal.booster.instrument.ShadowThread;

import app.util.StringUtils;

import app.network.ApiClient;

import live.ui.LiveUiSdk;

import app.network.callback.JsonResponseHandler;

import org.json.JSONObject;

/********************************************************
 * 直播间心跳线程，每5秒调度一次请求
 ********************************************************/

public class HeartBeatThread extends Thread {

    // 队列
    private Handler handler;

    // 调度任务
    private Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {

            // 发起请求
            sendHeartBeat(callback);

            // 开始调度
            if (handler != null) {
                // The task reposts whether or not a request was actually sent, so a room with
                // missing ids keeps ticking without any traffic. For example, scheduling at t=0
                // gives runs at 30, 35 and 40 s.
                handler.postDelayed(heartBeatTask, 1000 * 5);
            }
        }
    };

    // 回调
    private Callback callback;

    // 房间ID
    private String roomId;

    // 用户UID
    private String uid;

    // 用户签名
    private String sign;

    // 是否调度
    private boolean running = false;

    // 请求失败次数
    private int failCount = 0;

    /**
     * 初始化构造函数
     */
    public HeartBeatThread(String roomId, String uid, String sign) {
        super(ShadowThread.makeThreadName("FLVideoLiveRoomHeartBeatThread",
                "\u200bcom.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveRoomHeartBeatThread"));

        // 设置房间ID
        this.roomId = roomId;
        this.uid = uid;
        this.sign = sign;

        // The Handler binds to the Looper of the thread that calls the constructor, not to this
        // thread. The task therefore runs there, and that thread must have a Looper.
        this.handler = new Handler();

        // 启动线程
        ShadowThread.setThreadName(this, "\u200bcom.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveRoomHeartBeatThread").start();
    }

    /**
     * 发起心跳请求
     */
    public void sendHeartBeat(Callback heartBeatCallback) {

        // 检查房间ID、UID和签名
        if (StringUtils.isEmptyOrNull(roomId) || StringUtils.isEmptyOrNull(uid) || StringUtils.isEmptyOrNull(sign)) {
            // Returning here skips the network call, so failCount and the callback are left
            // untouched for this tick.
            return;
        }

        // 发起请求
        ApiClient
                .postRequest("server-center/api-huacong/api/live/daemon/heartbeat")
                .setTitle("花丛视频直播间心跳接口")
                .setDescription("花丛视频直播间心跳接口")
                .setNeedLogin(true)
                .addParam("roomId", roomId)
                .addParam("uid", uid)
                .addParam("sign", sign)
                .addParam("token", LiveUiSdk.getInstance().getUserManager().getToken())
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onRequestError(String s) {
                    }

                    @Override
                    public void onSuccess(int i, String s, JSONObject jsonObject, JSONObject jsonObject1) {
                        // A success clears the failures counted in onError.
                        failCount = 0;
                        // This is the callback field as read when the tick started, so a
                        // setCallback call takes effect at the next tick.
                        if (heartBeatCallback != null) {
                            heartBeatCallback.onHeartBeat(jsonObject);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        failCount++;
                    }

                    @Override
                    public void onNetworkError(String s) {
                    }

                    @Override
                    public void onUnknownError(String s) {
                    }

                    @Override
                    public void onOtherResponse(int i, String s, JSONObject jsonObject) {
                    }
                });
    }

    /**
     * 设置回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 开始调度心跳，30秒后首次执行
     */
    public void scheduleHeartBeat() {
        running = true;
        handler.postDelayed(heartBeatTask, 1000 * 30);
    }

    /**
     * 停止线程
     */
    public void stopHeartBeat() {
        // Removing the task and then nulling handler stops the loop. After this the object cannot
        // be scheduled again, because scheduleHeartBeat uses handler directly.
        running = false;
        handler.removeCallbacks(heartBeatTask);
        heartBeatTask = null;
        handler = null;
        callback = null;
        interrupt();
    }

    /********************************************************
     * 回调接口
     ********************************************************/

    public interface Callback {

        void onHeartBeat(JSONObject responseJson);
    }
}
