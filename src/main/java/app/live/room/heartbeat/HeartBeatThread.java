/*
 * Sends a periodic heartbeat POST that carries the room id and uid, scheduled through a Handler
 * rather than the thread's own run method. The constructor names and starts the thread and creates
 * the Handler on the calling thread's Looper, so heartbeatTask runs on that thread. startHeartbeat
 * posts the first beat, and each run sends a request and reposts itself after heartbeatInterval,
 * which server responses can change. stopHeartbeat removes the pending task and clears the
 * handler, task and listener, so startHeartbeat must come before it and not after.
 */
package app.live.room.heartbeat;

import android.os.Handler;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import runtime.thread.naming.hook.TrackedThread;
import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONObject;

/**
 * 主播心跳
 */
public class HeartBeatThread extends Thread {

    /*************
     * 心跳回调
     */
    public interface HeartBeatListener {

        /*************
         * 服务器成功返回心跳的回调方法
         *
         * @param response 服务器返回的数据
         */
        void onHeartBeat(JSONObject response);
    }

    /*****************
     * 服务器返回心跳的回调
     */
    private HeartBeatListener listener;

    /*************
     * 直播id
     */
    private String roomId;

    /*************
     * 主播的用户id
     */
    private String uid;

    /*****************
     * 线程是否在活动
     */
    private boolean running = false;

    /*****************
     * Handler对象
     */
    private Handler handler;

    /***********************************
     * 心跳失败的次数
     */
    private int failureCount = 0;

    /**************************
     * 心跳间隔
     */
    private static volatile long heartbeatInterval = 5 * 1000;

    /***********************
     * 心跳任务
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat(listener);
            if (handler != null) {
                // The delay is read at repost time, so an interval set by a response applies to
                // the next post after it. The null check stops reposting once handler is cleared.
                handler.postDelayed(heartbeatTask, heartbeatInterval);
            }
        }
    };

    /*****************
     * 构造器，初始化心跳
     *
     * @param uid    用户id
     * @param roomId 房间id
     */
    public HeartBeatThread(String roomId, String uid) {
        super(TrackedThread.makeThreadName("FLLiveRoomHeartBeatThread",
                "\u200bcom.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveRoomHeartBeatThread"));
        this.roomId = roomId;
        this.uid = uid;
        this.handler = new Handler();
        TrackedThread.setThreadName(this, "\u200bcom.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveRoomHeartBeatThread").start();
    }

    /******************
     * 向服务器发送一次心跳
     *
     * @param listener 服务器返回心跳的回调
     */
    public void sendHeartbeat(final HeartBeatListener listener) {

        // Nothing is sent while either id is empty or null, but the task still keeps rescheduling
        // itself.
        if (StringUtils.isEmptyOrNull(roomId) || StringUtils.isEmptyOrNull(uid)) {
            return;
        }

        LiveHttpRequest request = RequestFactory.newPostAt("server-center/base-room/api/heartbeat/refresh");
        request.setRequestDesc("心跳接口").setRequestName("心跳接口").setLogEnabled(true);
        request.addParam("room_id", roomId);
        request.addParam("uid", uid);
        request.send(new LiveResponseHandler2() {

            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject response) {
                failureCount = 0;
                long heartbeat = JsonUtils.getLong("heartbeat", response);
                if (heartbeat > 0) {
                    // heartbeatInterval is static, so one instance's response changes the interval
                    // for every instance. Values not above 0 keep the current interval; a response
                    // of 10000 spaces later beats 10 s apart.
                    heartbeatInterval = heartbeat;
                }
                if (listener != null) {
                    listener.onHeartBeat(response);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                super.onError(errorCode, errMsg);
                // Any error restores the 5000 ms default and counts a failure, and onSuccess
                // resets the count to 0.
                heartbeatInterval = 5 * 1000;
                failureCount++;
            }
        });

    }

    /****************
     * 设置心跳回调接口
     *
     * @param listener 心跳回调
     */
    public void setListener(HeartBeatListener listener) {
        this.listener = listener;
    }

    /******************
     * 开始心跳
     */
    public void startHeartbeat() {
        this.running = true;
        // The first beat fires after 1000 ms, and later beats follow at heartbeatInterval.
        handler.postDelayed(heartbeatTask, 1000);
    }

    /******************
     * 停止心跳
     */
    public void stopHeartbeat() {
        this.running = false;
        handler.removeCallbacks(heartbeatTask);
        heartbeatTask = null;

        handler = null;
        listener = null;

        // This interrupts the started thread itself, since the heartbeat cycle already ended when
        // the callback was removed.
        this.interrupt();
    }
}
