/*
 * Schedules reconnect attempts for an NioAbstractService after a disconnect or a network change,
 * limited to maxRetry attempts while the network stays available. register binds the service and
 * listens for CONNECTIVITY_ACTION broadcasts. onDisconnected and later broadcasts both go through
 * checkNeedReconnect, which posts reconnectTask on the Handler after reconnectDelay milliseconds.
 * The retry counter resets when a check finds the network unavailable, or when resetRetryCount is
 * called.
 */
package net.ellanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import syvelio.mage.nio.service.NioAbstractService;

import e.e.n.log.SocketLog;

import app.util.NetworkUtils;

/**
 * Socket断开重连辅助器
 */
public class ReconnectHelper {

    // Socket服务
    private NioAbstractService service;

    // 断网重连延迟间隔
    public int reconnectDelay = 2 * 1000;

    // 断网重连Runnable
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // unregister clears service, so a task still pending after that runs as a no-op.
            if (service != null) {
                service.connect();
            }
        }
    };

    // 是否已被注册
    private boolean registered = false;

    /** 为true时，收到网络变化广播只清除该标志，不检查重连 */
    private boolean needReconnect = true;

    // 最大重连次数
    private int maxRetry = 3;

    // 当前已重连次数
    private int retryCount = 0;

    // 用于延迟重连
    private Handler handler = new Handler();

    //--------------------------
    // 网络状态检测
    //--------------------------

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                SocketLog.log("NioReconnectHelper.onReceiveBroadcast(CONNECTIVITY_ACTION)");
                // The first connectivity broadcast after construction only clears needReconnect;
                // only later broadcasts trigger a check.
                if (needReconnect) {
                    needReconnect = false;
                } else {
                    checkNeedReconnect();
                }
            }
        }
    };

    //--------------------------
    // 基础
    //--------------------------

    public ReconnectHelper() {
    }

    /**
     * 检查是否需要复活，条件需要满足：
     * <p>
     * 1.没有达到最大重试数
     * <p>
     * 2.网络状态良好（当前正在连接网络状态）
     * <p>
     */
    private synchronized void checkNeedReconnect() {
        SocketLog.log("NioReconnectHelper.checkNeedReconnect()");
        if(handler == null){
            return;
        }

        // 如果没有被注册则取消任务，然后返回
        if (!isRegistered()) {
            // Drops any pending attempt so nothing runs for an unregistered helper.
            handler.removeCallbacks(reconnectTask);
            return;
        }

        // 如果有网络，需要启动重连 ===========================================================================
        if (NetworkUtils.isNetworkAvailable(service)) {
            // 如果重试次数已经超过最大次数，则不重连
            if (retryCount == maxRetry) {
                SocketLog.log("NioReconnectHelper.checkNeedReconnect: on max retry!");
                return;
            }
            // 否则重试一次
            retryCount++;
            SocketLog.log("NioReconnectHelper.checkNeedReconnect: currentRetryTime = " + retryCount);
            // Removing first keeps at most one attempt queued and restarts the 2000 ms delay
            // instead of stacking connects.
            handler.removeCallbacks(reconnectTask);
            handler.postDelayed(reconnectTask, reconnectDelay);
        }
        // 没有网络则重置重连计次
        else {
            // Going offline restores the full retry allowance for when the network returns.
            retryCount = 0;
        }
    }

    /**
     * 获取最大重试次数
     */
    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * 反馈是否已经被注册
     *
     * @return true：还在被注册状态；false：已经被注销了；
     */
    public boolean isRegistered() {
        return registered;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * 连接断开后调用，检查是否需要重连
     */
    public void onDisconnected() {
        // Runs the same check as a later connectivity broadcast, so each disconnect while online
        // uses up one attempt.
        SocketLog.log("NioReconnectHelper.onDisconnected()");
        // 统一检查是否需要重连
        checkNeedReconnect();
    }

    /**
     * 设置最大重试次数
     */
    public void setMaxRetry(int retry) {
        maxRetry = retry;
    }

    /**
     * 绑定service并注册网络状态广播
     */
    public synchronized void register(@NonNull NioAbstractService service) {
        // Repeat calls are ignored, so the receiver is registered with the service only once.
        if (registered) {
            return;
        }
        this.registered = true;
        this.service = service;
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        service.registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * 注销网络状态广播并解除service
     */
    public synchronized void unregister() {

        // 如果当前状态是未注册，那么也没必要往下走了
        if (!registered) {
            return;
        }

        // 注销广播接收器
        service.unregisterReceiver(connectivityReceiver);
        this.registered = false;
        this.service = null;
    }

}
