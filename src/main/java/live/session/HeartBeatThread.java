/*
 * Runs a repeating heartbeat on its own looper thread. The constructor starts the thread and binds
 * a Handler to it, and startBeating schedules the first beat after one second. Each beat calls the
 * subclass's sendBeat with the current callback and then reposts itself every five seconds.
 * stopBeating sets running to false, removes the pending task and clears the handler, task and
 * callback, which ends the cycle.
 */
package live.session;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.DateUtils;

import runtime.thread.naming.hook.TrackedThread;

import org.json.JSONObject;

/**
 * timerThread
 */
public abstract class HeartBeatThread extends HandlerThread {
    /**
     * 正在进行中
     */
    private boolean running = false;

    /**
     * handler
     */
    private Handler handler;

    /**
     * beatTask 调度任务
     */
    private Runnable beatTask = new Runnable() {
        @Override
        public void run() {
            sendBeat(callback);

            // The null check ends the loop once stopBeating has cleared handler during a beat.
            if (handler != null) {
                handler.postDelayed(beatTask, 5 * DateUtils.SECOND_IN_MILLIS);
            }
        }
    };

    public HeartBeatThread() {
        super(TrackedThread.makeThreadName("HeartBeatThread", "\u200bcom.cyvaza.common.live.sdk.engine.HeartBeatThread"));
        TrackedThread.setThreadName(this, "\u200bcom.cyvaza.common.live.sdk.engine.HeartBeatThread").start();
        // getLooper waits until the started thread has prepared its looper, so beats and sendBeat
        // run on this thread.
        handler = new Handler(getLooper());
    }

    /**
     * 是否已经启动
     *
     * @return
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * callback
     */
    private HeartBeatCallback callback;

    public void setCallback(HeartBeatCallback callback) {
        this.callback = callback;
    }

    /**
     * 启动定时任务
     */
    public void startBeating() {
        running = true;
        handler.postDelayed(beatTask, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * 发送请求
     *
     * @param callback
     */
    public abstract void sendBeat(HeartBeatCallback callback);

    /**
     * 停止定时任务
     */
    public void stopBeating() {
        running = false;
        handler.removeCallbacks(beatTask);

        beatTask = null;
        handler = null;

        callback = null;
    }

    /**
     * HeartBeatCallback
     */
    public interface HeartBeatCallback {
        void onHeartBeat(JSONObject responseBody);
    }
}
