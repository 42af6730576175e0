/*
 * Runs one-second countdowns for LiveCountDownBean objects and publishes each tick as a local
 * broadcast. startCountDown starts the service with the bean as an Intent extra. onStartCommand
 * stores the bean in the static map, keyed by the bean's action string, and starts a worker thread
 * if none is running. Every second the worker ticks each bean, broadcasts it under its own action
 * and drops beans whose tick reports finished. When the map is empty it clears its reference and
 * stops the service. The static remove methods cancel a countdown early by editing the same map
 * the worker reads.
 */
package com.cyvaza.live.sdk.hn.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveCountDownBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 倒计时 Service
 */
public class HNLiveCountDownService extends Service {

    /**
     * onStartCommand handles only intents carrying this action; it ignores every other action.
     */
    public static final String ACTION_COUNT_DOWN = "com.cyvaza.live.sdk.hn.ui.services.HNLiveCountDownService";

    /**
     * Static, so entries outlive any one service instance and the static remove methods can reach
     * them. It is a concurrent map because the worker iterates it while other threads put or
     * remove.
     */
    private static Map<String, LiveCountDownBean> countDownBeans = new ConcurrentHashMap<>();

    /**
     * Non-null only while a worker is running. The worker clears it before stopping the service,
     * so the next start command creates a fresh thread.
     */
    private CountDownThread countDownThread = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!StringUtils.isEmpty(action)) {
                if (ACTION_COUNT_DOWN.equals(action)) {
                    // The extra key "CountDownBean" must match the one startCountDown writes.
                    LiveCountDownBean countDownBean = (LiveCountDownBean) intent.getSerializableExtra("CountDownBean");
                    if (countDownBean != null && !StringUtils.isEmpty(countDownBean.getAction())) {
                        // A bean equal to one already queued is skipped, so sending it again does
                        // not double its ticks. A different bean with the same action replaces the
                        // old entry through put.
                        if (!countDownBeans.containsValue(countDownBean)) {
                            countDownBeans.put(countDownBean.getAction(), countDownBean);
                            // Only one worker runs at a time; beans added later join its running
                            // loop.
                            if (countDownThread == null) {
                                countDownThread = new CountDownThread();
                                countDownThread.start();
                            }
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startCountDown(Context context, LiveCountDownBean countDownBean) {
        if (context != null && countDownBean != null) {
            Intent startIntent = new Intent(context, HNLiveCountDownService.class);
            startIntent.putExtra("CountDownBean", countDownBean);
            startIntent.setAction(ACTION_COUNT_DOWN);
            context.startService(startIntent);
        }
    }

    /**
     * Matching uses the bean's equals. The worker stops ticking it from its next pass and stops
     * the service once nothing is left.
     */
    public static void removeCountDown(LiveCountDownBean countDownBean) {
        if (countDownBean != null) {
            if (countDownBeans.containsValue(countDownBean)) {
                countDownBeans.values().remove(countDownBean);
            }
        }
    }

    /**
     * The key is the bean's action string, the same key onStartCommand used to store it.
     */
    public static void removeCountDownById(String action) {
        if (!TextUtils.isEmpty(action)) {
            if (countDownBeans.containsKey(action)) {
                countDownBeans.remove(action);
            }
        }
    }

    private class CountDownThread extends Thread {
        @Override
        public void run() {
            // The map is checked only between full passes. A bean queued while the loop is exiting
            // can be left without a worker until the next start command creates one.
            while (countDownBeans.size() > 0) {
                try {
                    // The sleep comes before the first tick, so the first broadcast arrives about
                    // one second after the bean is queued.
                    sleep(1000);
                    Iterator<String> iter = countDownBeans.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        LiveCountDownBean countDownBean = countDownBeans.get(key);
                        // Skips a key that another thread removed between the iterator step and
                        // the get.
                        if (countDownBean == null) {
                            continue;
                        }
                        // tick returns true when the countdown has finished. The final state is
                        // broadcast before removal, so receivers still see the last value.
                        boolean isCountDownFinish = countDownBean.tick();
                        broadcastCountDown(countDownBean);
                        if (isCountDownFinish) {
                            iter.remove();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleared before stopSelf so that a later start command sees no worker and starts a
            // new one.
            countDownThread = null;
            stopSelf();
        }
    }

    /**
     * Receivers register a filter for the bean's action string and read the bean from the "bean"
     * extra.
     */
    public void broadcastCountDown(LiveCountDownBean countDownBean) {
        Intent intent = new Intent(countDownBean.getAction());
        intent.putExtra("bean", countDownBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
